package cn.quavovia.wechat.suite;

/**
 * The cache entries kept per suite; each key is a prefix that WechatUtils.getKey joins with the
 * suite id.
 */
public enum Token {
    /**
     * The keys differ only in their suffix. Joined with the suite id, they stay apart per suite.
     */
    SUITE_ACCESSTOKEN(Constants.SUITE_KEY + "_ACCESSTOKEN"),
    SUITE_PREAUTHCODE(Constants.SUITE_KEY + "_PREAUTHCODE"),
    SUITE_TIKCET(Constants.SUITE_KEY + "_TICKET");

    private final String key;

    Token(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
