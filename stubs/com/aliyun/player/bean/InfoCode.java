/*
 * Stand-in for the Aliyun player SDK (com.aliyun.player), written from the app's calls:
 * the kinds of news a player gives while playing.
 */
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition,
    BufferedPosition
}
