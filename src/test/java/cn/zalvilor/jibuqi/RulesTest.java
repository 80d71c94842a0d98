/*
 * Checks three pieces on their own: ModelSubscriber's routing of API replies and errors into
 * BaseModelCallback, HexHelper's number conversions with BluetoothHelper's notify decoding, and
 * UserInfoService's single stored user. The subscriber writes each callback into the shared calls
 * list, and memberInfo clears that list, subscribes and returns it, so each assertion sees exactly
 * one request's callbacks in their order.
 */
package cn.zalvilor.jibuqi;

import static cn.zalvilor.jibuqi.TestSupport.*;
import static org.junit.Assert.*;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.bluetoothlib.controllers.WUBUBleEventListener;
import cn.zalvilor.bluetoothlib.utils.HexHelper;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Shared by subscriber() and the Bluetooth listener proxy; cleared before each recorded run.
     */
    private final List<String> calls = new ArrayList<>();

    /** Records each callback as "name" or "name:code/argument". */
    private <T> ModelSubscriber<T> subscriber() {
        return new ModelSubscriber<>(new BaseModelCallback<ResponseBean<T>>() {
            @Override
            public void onResponse(ResponseBean<T> response) {
                calls.add("onResponse:" + response.getResultCode() + "/" + response.isSuccess());
            }

            @Override
            public void onFailure(String errorInfo) {
                calls.add("onFailure:" + errorInfo);
            }

            @Override
            public void onTokenError() {
                calls.add("onTokenError");
            }

            @Override
            public void onNetError() {
                calls.add("onNetError");
            }

            @Override
            public void onComplete() {
                calls.add("onComplete");
            }
        });
    }

    /** Runs api/member-info synchronously against the stand-in server. */
    private List<String> memberInfo(String id, String token) {
        calls.clear();
        // calls is read right after subscribe returns, so this relies on the request completing
        // within subscribe.
        ApiManager.getInstance().settingsAPI().getMemberInfo(id, token).subscribe(subscriber());
        return calls;
    }

    @Test
    public void envelopeAndTokenHandling() {
        UserInfoBean user = loggedIn("secret1", 0);
        // Every path ends with onComplete after its outcome callback.
        assertEquals(Arrays.asList("onResponse:200/true", "onComplete"), memberInfo(user.getMember_id(), user.getToken()));
        // A token that does not match goes to onTokenError, not onResponse.
        assertEquals(Arrays.asList("onTokenError", "onComplete"), memberInfo(user.getMember_id(), "stale"));
        // An unknown member comes back as resultCode 502 through onResponse with isSuccess false,
        // not through onFailure.
        assertEquals(Arrays.asList("onResponse:502/false", "onComplete"), memberInfo("no-such-member", ""));
        // failNext makes the next request fail at the network level, which is routed to
        // onNetError.
        server().failNext();
        assertEquals(Arrays.asList("onNetError", "onComplete"), memberInfo(user.getMember_id(), user.getToken()));

        // isSuccess accepts 201 as well as 200, and a success code is not a token error.
        ResponseBean<?> created = new Gson().fromJson("{\"resultCode\":201}", ResponseBean.class);
        assertTrue(created.isSuccess());
        assertFalse(created.isTokenError());
        calls.clear();
        ModelSubscriber<Object> s = subscriber();
        // An UnknownHostException counts as a network error, while any other throwable goes to
        // onFailure with its message; each is followed by onComplete.
        s.onError(new UnknownHostException("api.pedometer-app.example"));
        s.onError(new IllegalStateException("boom"));
        assertEquals(Arrays.asList("onNetError", "onComplete", "onFailure:boom", "onComplete"), calls);
    }

    @Test
    public void hexHelper() {
        // Worked: 1700000000 is 0x6553F100; "10" is padded to two digits as "0A", and zero gives
        // "00".
        assertEquals("6553F100", HexHelper.number2HexStr("1700000000"));
        assertEquals("0A", HexHelper.number2HexStr("10"));
        assertEquals("00", HexHelper.number2HexStr("0"));
        // Leading zero digits are dropped, and lowercase hex is accepted.
        assertEquals("1700000000", HexHelper.hexStr2number("0000006553F100"));
        assertEquals("255", HexHelper.hexStr2number("ff"));
        assertEquals(1234, HexHelper.hexStr2Int("0004D2"));
        // Ten hex digits do not fit in an int, and the expected result is 0, the same as
        // getIntSafely gives for non-numeric or empty input.
        assertEquals(0, HexHelper.hexStr2Int("FFFFFFFFFF"));
        assertEquals(0, HexHelper.getIntSafely("abc"));
        assertEquals(0, HexHelper.getIntSafely(""));

        // A dynamic proxy records each listener call as its method name plus arguments, so no
        // listener class has to be written.
        WUBUBleEventListener listener = (WUBUBleEventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WUBUBleEventListener.class}, (p, m, args) -> {
                    calls.add(m.getName() + Arrays.toString(args));
                    return null;
                });
        // The expected battery value is 100, which is 0x64.
        BluetoothHelper.decryptNotify("961364", listener);
        // Expected arguments: "00", 0x0004D2 = 1234 steps, and two times 0x6553F100 = 1700000000
        // and 0x6553F358 = 1700000600, 600 apart.
        BluetoothHelper.decryptNotify("9612" + "00" + "0000006553F100" + "0004D2" + "0000006553F358", listener);
        // This frame differs from the battery frame only in its first byte and is expected to add
        // no call.
        BluetoothHelper.decryptNotify("161364", listener);
        assertEquals(Arrays.asList("onGetBattery[100]", "getGetSteps[00, 1234, 1700000000, 1700000600]"), calls);
    }

    @Test
    public void userInfoService() {
        UserInfoService users = UserInfoService.getInstance();
        users.deleteAll();
        assertFalse(users.isLogin());
        assertEquals("", users.getUid());
        assertEquals("", users.getUtoken());

        Gson gson = new Gson();
        // Gson parses leniently, so unquoted names and single-quoted strings are accepted.
        users.insertOrReplace(gson.fromJson("{member_id:'7',token:'t1',is_config_user_info:0}", UserInfoBean.class));
        assertTrue(users.isLogin());
        assertFalse(users.isConfiged());
        assertEquals("7", users.getUid());
        assertEquals("t1", users.getUtoken());

        // The same member_id again replaces the row: count stays 1 and both token and configured
        // flag take the new values.
        users.insertOrReplace(gson.fromJson("{member_id:'7',token:'t2',is_config_user_info:1}", UserInfoBean.class));
        assertEquals(1, users.count());
        assertTrue(users.isConfiged());
        assertEquals("t2", users.getUtoken());

        // After deleteAll, isConfiged is false and getUid returns "" just as before any insert.
        users.deleteAll();
        assertFalse(users.isLogin());
        assertFalse(users.isConfiged());
        assertEquals("", users.getUid());
    }
}
