package com.gardario.haofangfa.talkshow.bean;

/**
 * Server answer to learningCenter/guessYouLike; nothing past errCode and msg is read from it.
 */
public class MemberGuessYouLikeBean extends BaseBean {
}
