/*
 * Opens EditContactDialog over the launched activity with a contact type, account id "emp-1" and
 * message id "msg-1" in its arguments. Its callback writes each accepted entry into given as "way
 * account contact message". Type 5 asks for a phone number and refuses one of ten digits. Type 2
 * asks for a WeChat id, takes either an id or a phone number, and refuses text with Chinese
 * characters.
 */
package com.obdatix.customer.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.message.im.module.contact.EditContactDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/** The sheet where the user gives the phone or WeChat id an employer is to get. */
@RunWith(RobolectricTestRunner.class)
public class EditContactDialogTest {
    /**
     * Only entries that pass the dialog's checks reach this list, so what is missing from it was
     * refused.
     */
    private final List<String> given = new ArrayList<>();

    private View open(int contactType) {
        SPUtil.setLeadingSwitch(RuntimeEnvironment.getApplication(), true);
        FragmentActivity host = (FragmentActivity) AppRunner.launch();
        EditContactDialog dialog = new EditContactDialog();
        Bundle arguments = new Bundle();
        arguments.putInt(EditContactDialog.contactTypeKey, contactType);
        arguments.putString(EditContactDialog.accountIdKey, "emp-1");
        arguments.putString(EditContactDialog.messageIdKey, "msg-1");
        dialog.setArguments(arguments);
        // The callback is a Kotlin function type, so the Java lambda must return Unit.INSTANCE.
        dialog.setClickCallback((way, account, contact, message) -> {
            given.add(way + " " + account + " " + contact + " " + message);
            return Unit.INSTANCE;
        });
        dialog.show(host.getSupportFragmentManager(), "contact");
        // Idling the main looper lets the show transaction commit, so getView below returns the
        // sheet and not null.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getView();
    }

    /**
     * Types into the sheet's field and presses its action, the same way for valid and invalid
     * input.
     */
    private void submit(View sheet, String input) {
        ((EditText) sheet.findViewById(R.id.editText)).setText(input);
        sheet.findViewById(R.id.action).performClick();
    }

    @Test
    public void aValidPhoneIsGivenAWrongOneIsRefused() {
        View sheet = open(5);
        assertEquals("电话号码", ((TextView) sheet.findViewById(R.id.tvTitle)).getText().toString());
        // Ten digits are refused with a toast, and given stays empty.
        submit(sheet, "1380013800");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // The spaces are dropped before the number is handed on, as the expected "13800138000"
        // shows.
        submit(sheet, " 13800138000 ");
        assertEquals(List.of("5 emp-1 13800138000 msg-1"), given);
    }

    @Test
    public void aWechatIdOrItsPhoneIsGivenAnythingElseIsRefused() {
        View sheet = open(2);
        assertEquals("微信号码", ((TextView) sheet.findViewById(R.id.tvTitle)).getText().toString());
        // Chinese characters make the entry invalid.
        submit(sheet, "微信abc");
        assertEquals("您输入的微信号有误，请检查后再提交", ShadowToast.getTextOfLatestToast());
        submit(sheet, "shop_wx01");
        // A phone number is also accepted on the WeChat sheet, so given ends with two entries in
        // submission order.
        submit(sheet, "13800138000");
        assertEquals(List.of("2 emp-1 shop_wx01 msg-1", "2 emp-1 13800138000 msg-1"), given);
    }
}
