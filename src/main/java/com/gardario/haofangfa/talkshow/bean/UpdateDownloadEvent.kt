package com.gardario.haofangfa.talkshow.bean

/**
 * 更新下载大小事件
 * @property size Int
 */
class UpdateDownloadEvent constructor(var size : Int) {

}
