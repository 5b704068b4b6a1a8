/*
 * Groups app constants as nested interfaces whose companion objects hold the values, so they are
 * read as, for example, Constants.WebUrl.exchangeExplainUrl. Only WebUrl and DOWNLOAD hold values
 * here.
 */
package com.eldatro.riskconsult.utils

import android.os.Environment
import com.dratetix.lib_common.GlobalApplication

interface Constants {


    interface WebUrl {
        companion object {
            /**
             * Math.random() is evaluated once, when the companion object initializes, so the query
             * value stays the same for the whole process unless the var is reassigned.
             */
            var exchangeExplainUrl = "https://manager.service.example/exchangeExplain.html?v=" + Math.random()

        }

    }

    interface MultipTag {
        companion object {

        }
    }


    interface CommentTag {
        companion object {
        }

    }

    interface QATag {
        companion object {
        }
    }

    interface NetInfo {
        companion object {
        }
    }

    interface ActionInfo {
        companion object {
        }
    }

    interface FileInfo {
        companion object {
        }
    }

    interface TargetType {
        companion object {

        }
    }

    interface Api {
        interface LoginRegister {
            companion object {

            }
        }

        interface FDA {
            companion object {

            }


        }

        interface QA {
            companion object {


            }

        }

        interface SPE_HOS {
            companion object {


            }
        }

        interface EXPERT {
            companion object {

            }
        }

        interface PERSONAL_INFO {
            companion object {

            }
        }

        interface SEARCH {
            companion object {
            }

        }


    }

    /**
     * appDownloadDir is the external storage root followed by "/" and the package name. It reads
     * GlobalApplication's context on first access, so that context must be available before this
     * companion is touched. Because downloadSubPath starts and ends with "/", appending it and a
     * file name to appDownloadDir yields a full path.
     */
    interface DOWNLOAD {
        companion object {
            //下载地址
            val appDownloadDir =
                Environment.getExternalStorageDirectory().absolutePath + "/" + GlobalApplication.getContext()
                    .getPackageName()
            //文件夹位置  相对路径  download必须加“/”
            var downloadSubPath = "/downlaod/"
        }

    }

    companion object

}
