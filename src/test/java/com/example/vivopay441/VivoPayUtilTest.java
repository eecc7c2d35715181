/*
 * Tests VivoPayUtil's paying, signing, login and order checking against the vivo SDK classes,
 * which store what they are given in static fields such as payInfo, roleInfo and completedOrders.
 * Each test starts from a new VivoPayUtil singleton and a fresh Activity. It records listener
 * callbacks as text, so whole sequences of outcomes can be compared in order.
 */
package com.example.vivopay441;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.example.vivopay441.util.VivoSignUtils;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VivoPayUtilTest {
    /**
     * Each callback adds one line such as "success 1", so the order of outcomes is checked as well
     * as their number.
     */
    final List<String> heard = new ArrayList<String>();
    final PayResultListener listener = new PayResultListener() {
        public void onPaySuccess(int id) { heard.add("success " + id); }
        public void onPayCancel(int id) { heard.add("cancel " + id); }
        public void onPayFail(int id) { heard.add("fail " + id); }
        public void onCanShuFail(int id) { heard.add("parameter fail " + id); }
    };
    Activity activity;
    VivoPayUtil payUtil;

    @Before
    public void setUp() throws Exception {
        // Clears the private static singleton by reflection so getInstance builds a new one for
        // each test. This depends on the field being named vivoPayUtil.
        Field instance = VivoPayUtil.class.getDeclaredField("vivoPayUtil");
        instance.setAccessible(true);
        instance.set(null, null);
        payUtil = VivoPayUtil.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void signatureFollowsVivosRule() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderAmount", "600");
        params.put("appId", "105");
        params.put("productName", "周卡");
        params.put("cpOrderNumber", "2026121601");
        // The expected hash is the signature computed from these four values and the key "k3y".
        assertEquals("14d54047d1c1ec0c1c6a005bef72f6f5", VivoSignUtils.getVivoSign(params, "k3y"));
        // An empty extInfo and a signature entry are both skipped by getVivoSign, so the hash does
        // not change.
        params.put("extInfo", "");
        params.put("signature", "14d54047d1c1ec0c1c6a005bef72f6f5");
        assertEquals("14d54047d1c1ec0c1c6a005bef72f6f5", VivoSignUtils.getVivoSign(params, "k3y"));
    }

    @Test
    public void payCachesAndSignsTheOrderAndTellsTheListener() {
        payUtil.pay(activity, 7, "100", "周卡", "周卡", listener);
        Map<String, String> params = VivoUnionSDK.payInfo.params;
        String order = params.get("cpOrderNumber");
        // An order number is 20 digits followed by the pay id as two digits, so id 7 ends in "07".
        // The test's message argument prints the number if it fails.
        assertTrue(order, order.matches("\\d{17}\\d{3}07"));
        // The order number is stored in shared preferences under UNCHECKPAYREQUESTID as a pending
        // order, so queryOrderResult can check it later.
        assertTrue(VivoPayUtil.sp.getStringSet(VivoPayUtil.UNCHECKPAYREQUESTID, null).contains(order));
        // getVivoSign skips the signature entry, so recomputing over the final params, which
        // include it, must give the stored value.
        assertEquals(VivoSignUtils.getVivoSign(params, Config.APP_KEY), params.get("signature"));

        // Answer codes map to outcomes: the default gives cancel, 0 gives success, -2 gives fail.
        // The amount "1.5" gives parameter fail even under -2. A null listener (id 4) adds nothing
        // and does not throw.
        VivoUnionSDK.setPayAnswer(0);
        payUtil.pay(activity, 1, "100", "周卡", "周卡", listener);
        VivoUnionSDK.setPayAnswer(-2);
        payUtil.pay(activity, 2, "100", "周卡", "周卡", listener);
        payUtil.pay(activity, 3, "1.5", "周卡", "周卡", listener);
        payUtil.pay(activity, 4, "100", "周卡", "周卡", null);
        assertEquals(Arrays.asList("cancel 7", "success 1", "fail 2", "parameter fail 3"), heard);
    }

    @Test
    public void fuWuPayCarriesTheGivenRole() {
        // The seven role values after the product texts are, in order, balance, vip, level, party,
        // roleId, roleName and serverName.
        payUtil.FuWuPay(activity, 1, "100", "周卡", "周卡", "50", "3", "12", "红队", "r9", "阿明", "一区", listener);
        Map<String, String> params = VivoUnionSDK.payInfo.params;
        assertEquals(Arrays.asList("50", "3", "12", "红队", "r9", "阿明", "一区"), Arrays.asList(params.get("balance"),
                params.get("vip"), params.get("level"), params.get("party"), params.get("roleId"),
                params.get("roleName"), params.get("serverName")));
        assertEquals(Arrays.asList("cancel 1"), heard);
    }

    @Test
    public void loginKeepsTheOpenIdAsThePayUid() throws Exception {
        // Login keeps the vivo openId, and later pays send it as extUid.
        payUtil.login(activity);
        payUtil.pay(activity, 1, "100", "周卡", "周卡", listener);
        assertEquals(VivoUnionSDK.openId, VivoUnionSDK.payInfo.params.get("extUid"));

        // Calling setUp() again resets the singleton and the activity, so the service-login case
        // starts clean.
        setUp();
        payUtil.loginFuWu(activity, "r9", "12", "阿明", "s1", "一区");
        assertEquals("r9", VivoUnionSDK.roleInfo.roleId);
        assertEquals("一区", VivoUnionSDK.roleInfo.serviceAreaName);
    }

    @Test
    public void queryOrderResultGivesThePaidOrdersIdAndReportsItComplete() {
        VivoUnionSDK.setPayAnswer(0);
        payUtil.pay(activity, 5, "100", "周卡", "周卡", listener);
        String paid = VivoUnionSDK.payInfo.params.get("cpOrderNumber");
        // Cleared so that only orders reported complete by the queryOrderResult calls below are
        // counted.
        VivoUnionSDK.completedOrders.clear();
        VivoQueryOrderResult result = new VivoQueryOrderResult() {
            public void onResult(int id) { heard.add("query " + id); }
        };
        // The paid order ending in "05" gives "query 5" and is reported complete once. The same
        // prefix with "06", never paid, produces no callback and no report.
        VivoPayUtil.queryOrderResult(paid, "", "100", result);
        VivoPayUtil.queryOrderResult(paid.substring(0, 20) + "06", "", "100", result);
        assertEquals(Arrays.asList("success 5", "query 5"), heard);
        assertEquals(1, VivoUnionSDK.completedOrders.size());
        assertEquals(paid, VivoUnionSDK.completedOrders.get(0).getCpOrderNumber());

        OrderResultEventHandler handler = new OrderResultEventHandler() { };
        // Registration hands the same handler object to VivoUnionSDK.
        VivoPayUtil.registerOrderResultEventHandler(handler);
        assertSame(handler, VivoUnionSDK.orderResultEventHandler);
    }
}
