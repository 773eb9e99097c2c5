package com.gardario.haofangfa.talkshow.utils

import com.tencent.mmkv.MMKV

/**
 * MMKV 数据存储帮助类（纯 Kotlin 版本）
 */
object MmkvStore {
    /**
     * 懒加载 MMKV 实例（确保线程安全）
     */
    private val mmkv: MMKV? by lazy {
        // Evaluated once, on first use; throws IllegalStateException at that point if
        // defaultMMKV() returns null.
        MMKV.defaultMMKV() ?: throw IllegalStateException(
            "MMKV 未初始化，请先在Application中调用 MMKV.initialize()"
        )
    }

    /**
     * 保存数据到 MMKV
     * 支持类型：String, Float, Boolean, Int, Long, Double, ByteArray
     * 不支持：Set<String>（会被忽略）
     *
     * @param key 存储键
     * @param value 存储值
     */
    fun putValue(key: String, value: Any?) {
        // A null value or any type not listed below is silently ignored.
        when (value) {
            is String -> mmkv?.encode(key, value)
            is Float -> mmkv?.encode(key, value)
            is Boolean -> mmkv?.encode(key, value)
            is Int -> mmkv?.encode(key, value)
            is Long -> mmkv?.encode(key, value)
            is Double -> mmkv?.encode(key, value)
            is ByteArray -> mmkv?.encode(key, value)
            is Void -> {
            }
        }
    }

    /**
     * 从 MMKV 获取整数
     *
     * @param key 存储键
     * @return 存储值（若键不存在则返回默认值0）
     */
    fun getInt(key: String): Int? {
        // A missing key and a stored 0 both come back as 0.
        return mmkv?.decodeInt(key, 0)
    }

    /**
     * 从 MMKV 获取字符串
     *
     * @param key 存储键
     * @return 存储值（若键不存在则返回默认值空字符串）
     */
    fun getString(key: String): String? {
        // A missing key returns "" rather than null.
        return mmkv?.decodeString(key, "")
    }
}
