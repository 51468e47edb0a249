package com.ralrevan.avoscloud.dialog;

import android.view.LayoutInflater;

import com.ralrevan.base.AbstractDialog;
import com.ralrevan.base.DialogActivity;

/**
 * 消息中心对话框
 */
public class MessageDialog extends AbstractDialog {

    public MessageDialog(DialogActivity activity) {
        super(activity);
    }

    @Override
    protected CharSequence getTitle() {
        return "消息列表";
    }

    @Override
    protected void initSubView(LayoutInflater inflater) {
        // Only claims the list container from the base dialog; no content view is inflated here.
        getContainer(LISTVIEW);
    }
}
