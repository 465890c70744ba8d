/*
 * Singleton page that passes the news path from the edition config to AssetsPage, which shows it
 * in a UrlDialog. It supplies the title, compact title, icon and analytics name for that page.
 */
package com.dorsatec.acidapechess.pages;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.StandardEditionConfig;
import com.dorsatec.acidapechess.core.SingletonPageNg;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.App;
import app.ui.widget.Destination;

public final class NewsPage extends AssetsPage implements SingletonPageNg {
    
    public NewsPage(App app) {
        // The path comes from the edition config on each construction, so a build-specific news
        // location needs no code here.
        super(app, StandardEditionConfig.INSTANCE.getNewsPath());
    }
    
    @Override
    public String getCompactTitle() {
        // The compact title reuses the full title, since "News" is already short.
        return getTitle();
    }
    
    @Override
    public Destination getIconNg() {
        return ActionIcons.INSTANCE.getNewsIcon();
    }
    
    @Override
    public String getTitle() {
        return TextUtils2.unchanged("News");
    }
    
    @Override
    protected String getAnalyticsScreenClass() {
        // The analytics name is a fixed literal, kept apart from the title text that goes through
        // TextUtils2.
        return "News";
    }
}
