/*
 * Exercises the seeded user's address book, built fresh and logged in before each test, and the
 * ReceiptAddressActivity form that its rows and add button start. addresses reads the book back
 * over the API as one string. save taps the form's title action and checks the warning in the
 * custom toast. pick clicks a name in the region selector's list. Tests add an address through the
 * region selector after refusing a bad phone and ID card, edit one, set the default, delete, and
 * check that the phone field regroups its digits as they are typed and deleted.
 */
package com.renvito.design.features.mine.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvito.design.R;
import com.renvito.design.features.BrowseHost;
import com.renvito.design.features.ShopHost;
import com.renvito.design.features.mine.receipt.view.ReceiptAddressActivity;
import com.renvito.design.http.ApiServiceFactory;
import com.renvito.design.start.StandIn;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book of the seeded user (安福路 100 号 default, 文三路 1 号), opened as the mine tab opens it. */
@RunWith(RobolectricTestRunner.class)
public class MineReceiptAddressActivityTest {

    @Rule
    public final StandIn standIn = new StandIn();

    private MineReceiptAddressActivity book;

    private RecyclerView rows;

    @Before
    public void openTheBook() {
        StandIn.logIn();
        book = Robolectric.buildActivity(MineReceiptAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineReceiptAddressActivity.class)).setup().get();
        rows = book.findViewById(R.id.recycler_view);
        // The leading .* lets the pattern match row text that starts with the region before the
        // street.
        ShopHost.row(rows, ".*文三路 1 号");
    }

    private static String addresses() {
        JSONArray list = ApiServiceFactory.getDefaultService().getReceiptAddresses().toBlocking().single().optJSONArray("addresses");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.length(); i++) {
            // Each entry is its detail followed by ';', with a '*' before the default one. The
            // seed reads "*安福路 100 号;文三路 1 号;", in the API's order.
            out.append(list.optJSONObject(i).optInt("is_default") == 1 ? "*" : "").append(list.optJSONObject(i).optString("detail")).append(';');
        }
        return out.toString();
    }

    private static void save(Activity form, String warning) {
        form.findViewById(R.id.base_title_right_txt).performClick();
        BrowseHost.idle();
        // A null warning skips the toast check, for saves that are meant to go through.
        if (warning != null) {
            // The warning is read from R.id.warning_text_tv inside the toast's own view.
            assertEquals(warning, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.warning_text_tv)).getText().toString());
        }
    }

    private static void pick(ListView names, String name) {
        // Scans every position and clicks each match, passing the position as both position and
        // id; a name not in the list clicks nothing.
        for (int i = 0; i < names.getCount(); i++) {
            if (name.equals(names.getItemAtPosition(i))) {
                names.performItemClick(names.getChildAt(i), i, i);
            }
        }
    }

    @Test
    public void addsThroughTheRegionSelectorAfterRefusingAWrongPhoneAndIdCard() {
        book.findViewById(R.id.add_address_txt).performClick();
        ReceiptAddressActivity form = ShopHost.next(ReceiptAddressActivity.class);
        ((EditText) form.findViewById(R.id.receipt_user_et)).setText("阿明");
        ((EditText) form.findViewById(R.id.receipt_phonenumber_et)).setText("1390000111");
        ((EditText) form.findViewById(R.id.receipt_address_et)).setText("科技园 8 号");
        BrowseHost.idle();
        form.findViewById(R.id.receipt_region_rl).performClick();
        // The one dialog's list serves every level: after the province it holds cities, then
        // districts, so the same view is searched three times.
        ListView names = ShadowDialog.getLatestDialog().findViewById(R.id.address_selector_lv);
        pick(names, "广东省");
        pick(names, "深圳市");
        pick(names, "南山区");
        assertEquals("广东省 深圳市 南山区", ((TextView) form.findViewById(R.id.receipt_region_tv)).getText().toString().trim());

        // 1390000111 has ten digits and is refused with the phone warning.
        save(form, "请输入正确的手机号");
        ((EditText) form.findViewById(R.id.receipt_phonenumber_et)).setText("13900001111");
        ((EditText) form.findViewById(R.id.receipt_idcard_et)).setText("440305199001011234");
        // With the phone fixed, the ID number ending in 4 is refused. The unchanged book shows
        // that neither refusal saved anything.
        save(form, "请输入正确的身份证号");
        assertEquals("*安福路 100 号;文三路 1 号;", addresses());

        ((EditText) form.findViewById(R.id.receipt_idcard_et)).setText("44030519900101123X");
        // The same number ending in X passes, the form finishes, and the new address is added
        // after the existing two.
        save(form, null);
        BrowseHost.waitUntil(form::isFinishing);
        assertEquals("*安福路 100 号;文三路 1 号;科技园 8 号;", addresses());
        ShopHost.returnTo(book, form);
        // Back in the book, the new row joins region and detail and shows the corrected phone.
        assertTrue(StandIn.shows(ShopHost.row(rows, "广东省 深圳市 南山区 科技园 8 号"), "13900001111"));
    }

    @Test
    public void editsSetsTheDefaultAndDeletes() {
        ShopHost.row(rows, ".*文三路 1 号").findViewById(R.id.edit_txt).performClick();
        ReceiptAddressActivity form = ShopHost.next(ReceiptAddressActivity.class);
        ((EditText) form.findViewById(R.id.receipt_address_et)).setText("文三路 2 号");
        save(form, null);
        BrowseHost.waitUntil(form::isFinishing);
        ShopHost.returnTo(book, form);
        ShopHost.row(rows, ".*文三路 2 号").findViewById(R.id.default_check_txt).performClick();
        // Making 文三路 2 号 the default moves it, starred, to the front of the API's list.
        BrowseHost.waitUntil(() -> addresses().equals("*文三路 2 号;安福路 100 号;"));

        ShopHost.row(rows, ".*安福路 100 号").findViewById(R.id.del_txt).performClick();
        ShopHost.agree("确定删除这个地址吗？");
        // After the delete is confirmed, one address is left in both the API and the adapter.
        BrowseHost.waitUntil(() -> addresses().equals("*文三路 2 号;"));
        assertEquals(1, rows.getAdapter().getItemCount());
    }

    @Test
    public void phoneIsRegroupedAfterItsFirstDigitIsDeleted() {
        book.findViewById(R.id.add_address_txt).performClick();
        ReceiptAddressActivity form = ShopHost.next(ReceiptAddressActivity.class);
        EditText phone = form.findViewById(R.id.receipt_phonenumber_et);
        // Typing goes through an InputConnection, as a keyboard's input would, instead of setText.
        InputConnection keyboard = phone.onCreateInputConnection(new EditorInfo());
        Canvas screen = new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888));
        keyboard.commitText("13900001111", 1);
        phone.draw(screen);
        // Eleven digits are grouped 3-4-4 with spaces.
        assertEquals("139 0000 1111", phone.getText().toString());

        phone.setSelection(1);
        // Deleting the one character before the cursor at 1 removes the leading 1. The ten digits
        // left, 3900001111, regroup as 390 0001 111.
        keyboard.deleteSurroundingText(1, 0);
        phone.draw(screen);
        assertEquals("390 0001 111", phone.getText().toString());
    }
}
