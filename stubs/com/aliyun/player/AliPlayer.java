// Stand-in for the Aliyun player SDK (com.aliyun.player.AliPlayer): a player fed with a UrlSource.
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {
    void setDataSource(UrlSource source);
}
