/*
 * Fixed row value: all four fields are set in the constructor and only read after that.
 */
package cn.zalvilor.jibuqi.bean.accounts;

/**
 * 账号管理列表的一行：类型（mobile/wx/qq）、账号（手机号或 unionid）、显示的名字、绑定标志（1 已绑定）
 */
public class AccountBean {
    private String accountType;
    private String accountId;
    private String name;
    private int bound;

    public AccountBean(String accountType, String accountId, String name, int bound) {
        this.accountType = accountType;
        this.accountId = accountId;
        this.name = name;
        this.bound = bound;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getName() {
        return name;
    }

    public boolean isBinded() {
        // Only exactly 1 counts as bound; 0, 2 or any other value reads as unbound.
        return bound == 1;
    }
}
