/*
 * A subpage telling the user that chatting needs an authenticated account, with a button that
 * opens the account's properties. The constructor nests a centred content column inside a
 * width-filling wrapper inside a scroll container, adding each child to its parent from the inside
 * out. The title is a formatted string resource filled with the stored userName, and the compact
 * title reuses it. The generic name, content description and page id are fixed strings.
 */
package com.dorsatec.acidapechess.login;

import com.pelnoria.apeapp.core.TextUtils2;
import com.dorsatec.acidapechess.ChessAccount;
import com.dorsatec.acidapechess.core.AppAccessorsKt;
import com.dorsatec.acidapechess.core.SubpageBase;
import com.dorsatec.acidapechess.icons.ActionIcons;

import app.ui.widget.ComponentFactory;
import app.ui.widget.ContainerWrapper;
import app.ui.widget.LabeledItem;
import app.ui.widget.LinearContainer;
import app.ui.widget.ScrollContainer;
import app.ui.widget.StyledTextView;

import java.util.Arrays;

public final class UserChatPage extends SubpageBase {
    /**
     * A name given at construction; only getTitle reads it.
     */
    private final String userName;

    public UserChatPage(ChessAccount account, String userName) {
        super(account.getApp());

        this.userName = userName;
        ScrollContainer scroll = ComponentFactory.createScrollContainer(this);
        scroll.setFillViewport(true);

        ContainerWrapper wrapper = ComponentFactory.createContainerWrapper(scroll);
        wrapper.setFillWidth(true);

        LinearContainer content = ComponentFactory.createLinearContainer(wrapper);
        content.setExpanded(true);
        content.setGravityCenter();

        StyledTextView message = ComponentFactory.createTextRenderer(content);
        message.setMultiline(true);
        // The message names the account's own user name rather than the userName field, and it is
        // formatted with the default locale.
        message.setText(String.format(TextUtils2.unchanged("Chatting on %s requires an authenticated account."),
                Arrays.copyOf(new Object[]{account.getUserName()}, 1)));
        content.add(message);

        LabeledItem propertiesButton = ComponentFactory.createLabeledItem(content);
        propertiesButton.addMoreImportantStyle();
        propertiesButton.setImage(ActionIcons.INSTANCE.getAccountPropertiesIcon());
        propertiesButton.setText(TextUtils2.unchanged("ACCOUNT PROPERTIES"));
        // A click runs showAccountProperties on the captured account; the page keeps no reference
        // to the action.
        propertiesButton.setOnClick(new AccountPropertiesAction(account));
        content.add(propertiesButton);

        wrapper.add(content);
        scroll.add(wrapper);
        this.add(scroll);
    }

    @Override
    public String getCompactTitle() {
        return this.getTitle();
    }

    @Override
    public String getGenericName() {
        return TextUtils2.unchanged("Chat");
    }

    @Override
    public String getSubpageButtonContentDescription() {
        return TextUtils2.unchanged("User chat subpage");
    }

    @Override
    public String getTitle() {
        // A resource id formatted with userName as its single argument.
        return AppAccessorsKt.formatString(2131624364, userName);
    }

    @Override
    public int getIcon() {
        // A fixed icon id, the same for every account and user name.
        return 2131165469;
    }

    @Override
    public String getPageId() {
        return "userChat";
    }
}
