/*
 * Binds member rows for a member-management list: an avatar, a nickname, a role badge and a swipe
 * menu with two buttons. The first button goes to `onAdministrator` and the second to `onDelete`,
 * each with the member and its bound position. The viewer's identity, fixed for the adapter,
 * combined with each member's identity decides whether the row can swipe and which buttons show.
 * For viewer 3, the first button's label switches between removing and granting the role for
 * identity-2 members and other members.
 */
package com.eldatro.riskconsult.adapter

import android.content.Context
import com.eldatro.riskconsult.base.mvp.loadImage
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.eldatro.riskconsult.R
import com.eldatro.riskconsult.base.adapter.CommonAdapter
import com.eldatro.riskconsult.base.adapter.ViewHolder
import com.eldatro.riskconsult.entity.commont.MemberBeen

class GroupMemberAdapter2(context: Context,
                          val viewerIdentity:Int,//查看页面人的身份
                          dataList: MutableList<MemberBeen>,
                          private val onAdministrator: (MemberBeen, Int) -> Unit,
                          private val onDelete: (MemberBeen, Int) -> Unit
): CommonAdapter<MemberBeen>(context, dataList){

    override fun getItemViewType(position: Int): Int {
        return R.layout.item_group_member2
    }

    override fun bindData(holder: ViewHolder, position: Int) {
        val data = dataList[position]
        holder.findView<ImageView>(R.id.ivHead).loadImage(data.userLogo)
        holder.setText(R.id.tvName, data.nickName)


        val tvLevel = holder.findView<TextView>(R.id.tvLevel)
        val btnUnRead = holder.findView<Button>(R.id.btnUnRead)
        val btnDelete = holder.findView<Button>(R.id.btnDelete)
        // The row's root view must be a SwipeMenuLayout, or this cast throws.
        val mSwipeMenuLayout = holder.itemView as SwipeMenuLayout

        btnUnRead.setOnClickListener {
            onAdministrator(data, position)
        }
        btnDelete.setOnClickListener {
            onDelete(data, position)
        }

        // The else branch clears and hides the badge, so a recycled row does not keep a badge from
        // an earlier member.
        when(data.identity){
            3->{
                tvLevel.visibility = View.VISIBLE
                tvLevel.text = "圈主"
            }
            2->{
                tvLevel.visibility = View.VISIBLE
                tvLevel.text = "管理员"
            }
            else->{
                tvLevel.visibility = View.GONE
                tvLevel.text = ""
            }
        }


        // Where swiping is turned off, button visibility is left unchanged, because the menu
        // cannot be reached.
        when(viewerIdentity){//查看者
            3->{//圈主页面
                when(data.identity){//被查看对象的身份
                    3->{//圈主处理自己
                        mSwipeMenuLayout.setSwipeEnable(false)
                    }
                    2->{//圈主处理管理员
                        mSwipeMenuLayout.setSwipeEnable(true)
                        btnUnRead.text = "取消管理员"
                        btnUnRead.visibility = View.VISIBLE
                        btnDelete.visibility = View.VISIBLE
                    }
                    else->{//圈主处理普通成员
                        mSwipeMenuLayout.setSwipeEnable(true)
                        btnUnRead.text = "设为管理员"
                        btnUnRead.visibility = View.VISIBLE
                        btnDelete.visibility = View.VISIBLE
                    }
                }
            }
            2->{//管理员页面
                when(data.identity){//被查看对象的身份
                    3->{//管理员处理圈主
                        mSwipeMenuLayout.setSwipeEnable(false)
                    }
                    2->{//管理员处理管理员
                        mSwipeMenuLayout.setSwipeEnable(false)
                    }
                    else->{//管理员处理普通成员
                        // For example, when viewer 2 views an identity-1 member, the row swipes
                        // with only the delete button, since the first button is hidden.
                        mSwipeMenuLayout.setSwipeEnable(true)
                        btnUnRead.visibility = View.GONE
                    }
                }
            }
            else->{//普通成员页面
                // Any viewer identity other than 2 or 3 gets a fixed row with both buttons hidden.
                mSwipeMenuLayout.setSwipeEnable(false)
                btnUnRead.visibility = View.GONE
                btnDelete.visibility = View.GONE
            }
        }
    }
}
