package com.gardario.haofangfa.talkshow.bean;

/**
 * The server's answer to `choice/question/activity/extra/score`,
 * `choice/question/activity/push/config`, `talkshow/order/claim/free/vip`,
 * `talkshow/popupWindow/close`, `wrong/question/book/delete/homework`.
 */
public class BaseDataBean extends BaseBean {
}
