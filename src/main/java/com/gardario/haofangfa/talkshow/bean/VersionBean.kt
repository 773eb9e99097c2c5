/*
 * Holds a version string, an integer version code and an integer enforcement value, and extends
 * BaseBean.
 */
package com.gardario.haofangfa.talkshow.bean

class VersionBean(var version : String, var versionCode : Int, var enforcement : Int) : BaseBean() {
}
