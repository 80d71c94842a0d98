// Stand-in for the Youzan spiderman SDK's config holder (SpidermanConfig): keeps the HTML config
// the SDK was given (none until setHtmlConfig).
package com.youzan.spiderman.core.manager;

import com.youzan.spiderman.config.HtmlConfig;

public class SpidermanConfig {
    private static final SpidermanConfig instance = new SpidermanConfig();
    private HtmlConfig htmlConfig;

    public static SpidermanConfig getInstance() {
        return instance;
    }

    public HtmlConfig getHtmlConfig() {
        return htmlConfig;
    }

    public void setHtmlConfig(HtmlConfig htmlConfig) {
        this.htmlConfig = htmlConfig;
    }
}
