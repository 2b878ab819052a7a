/*
 * Checks Geter's query methods against a live link to a HudStandIn and a mocked BuildByteMethod.
 * Each query must register its listener, call exactly one builder method with the expected
 * arguments, and return true when that method does. Three tables group the queries by expected
 * behaviour, and shared helpers walk them. @Before connects a fresh service first; frames are only
 * written when a test idles the main Looper.
 */
package com.example.bletohud.bleDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.bletohud.bleDevice.bean.HudState;
import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.utils.AesUtil;
import com.example.bletohud.stubs.HudStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GeterTest {
    /**
     * One Geter query as a lambda, so queries that take extra arguments fit the same tables.
     */
    interface Query { boolean ask(Geter geter, OnAbsGetDataListener listener); }
    /**
     * The builder method a query should use. Returning boolean lets the same lambda both stub the
     * mock inside when() and check it through verify().
     */
    interface Call { boolean on(BuildByteMethod builder); }

    private static final Map<Query, Call> VALUES = new LinkedHashMap<>();
    private static final Map<Query, Call> OBD = new LinkedHashMap<>();
    /**
     * Each switch query, paired with the value it must leave in service.SwitchType.
     */
    private static final Map<Query, HudState> SWITCHES = new LinkedHashMap<>();
    static {
        VALUES.put(Geter::getLightLevel, BuildByteMethod::getLightLevel);
        VALUES.put((g, l) -> g.getPhoneNum(2, l), b -> b.onGetPhoneNum(2));
        VALUES.put(Geter::getSpeedRate, BuildByteMethod::getSpeedRate);
        VALUES.put((g, l) -> g.getTPMSInfo(3, l), b -> b.getTPMSInfo(3));
        VALUES.put(Geter::getCarType, BuildByteMethod::getCarInfo);
        VALUES.put(Geter::getEngineType, BuildByteMethod::getEngineInfo);
        VALUES.put(Geter::getSpeedUnit, BuildByteMethod::get_speed_unit);
        VALUES.put(Geter::getDormantLevel, BuildByteMethod::getDormantLevel);
        VALUES.put(Geter::getVoltageWarningThresholdValue, BuildByteMethod::getVoltageWarningThresholdValue);
        VALUES.put(Geter::getWaterTemperatureWarningThresholdValue, BuildByteMethod::getWaterTemperatureWarningThresholdValue);
        VALUES.put(Geter::getRotationRateWarningThresholdValue, BuildByteMethod::getRotationRateWarningThresholdValue);
        VALUES.put(Geter::getSpeedWarningThresholdValue, BuildByteMethod::getSpeedWarningThresholdValue);
        VALUES.put(Geter::getTirePressureMaximumWarningThresholdValue, BuildByteMethod::getTirePressureMaximumWarningThresholdValue);
        VALUES.put(Geter::getTirePressureMinimumWarningThresholdValue, BuildByteMethod::getTirePressureMinimumWarningThresholdValue);
        VALUES.put(Geter::getTireTemperatureWarningThresholdValue, BuildByteMethod::getTireTemperatureWarningThresholdValue);
        // The builder takes the string first and the number second, the reverse of the query. The
        // fixed OBD queries are expected to pass "0" with type codes 1, 0, 2, 3 and 4.
        OBD.put((g, l) -> g.getOBDInfo(7, "x", l), b -> b.getOBDInfo("x", 7));
        OBD.put(Geter::openOBDActualTimeInfo, b -> b.getOBDInfo("0", 1));
        OBD.put(Geter::stopOBDActualTimeInfo, b -> b.getOBDInfo("0", 0));
        OBD.put(Geter::getLastOBDActualTimeInfo, b -> b.getOBDInfo("0", 2));
        OBD.put(Geter::getLastOBDTripInfo, b -> b.getOBDInfo("0", 3));
        OBD.put(Geter::clearFaultCode, b -> b.getOBDInfo("0", 4));
        SWITCHES.put(Geter::getBuzzerSwitch, HudState.HUD_BUZZER);
        SWITCHES.put(Geter::getBuzzerSpeedSwitch, HudState.HUD_SPEED);
        SWITCHES.put(Geter::getBuzzerTirePressureSwitch, HudState.HUD_TIRE);
        SWITCHES.put(Geter::getShowRotationRateSwitch, HudState.HUD_ROATE);
        SWITCHES.put(Geter::getShowOilConsumptionSwitch, HudState.HUD_OIL_Show);
        SWITCHES.put(Geter::getShowTirePressureSwitch, HudState.HUD_Tire_Show);
    }

    private HudStandIn hud;
    private BluetoothChatService service;
    private BluetoothChatService.DataHandler dataHandler;

    /**
     * Polls every 10 ms for at most 500 rounds, about 5 s, then returns even if the condition
     * never held; callers assert afterwards to report the failure.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
    }

    static OnAbsGetDataListener listener(BlockingQueue<byte[]> replies) {
        return new OnAbsGetDataListener() {
            @Override
            public void onGetData(byte[] data) {
                replies.add(data);
            }
        };
    }

    /**
     * Each test gets its own HUD and service. Waiting for STATE_CONNECTED matters because queries
     * return false while the link is down, as withTheLinkDownNothingIsAskedOrWritten shows.
     */
    @Before
    public void connect() throws Exception {
        hud = new HudStandIn("V1");
        service = new BluetoothChatService();
        service.connect(hud.device);
        await(() -> service.getState() == BluetoothChatService.STATE_CONNECTED);
        // The handler posts to the main Looper, which Robolectric runs only when a test idles it,
        // so writes happen at a point the test chooses.
        dataHandler = new BluetoothChatService.DataHandler(Looper.getMainLooper(), service);
    }

    private Geter geter(BuildByteMethod builder) {
        Geter geter = new Geter(service, dataHandler);
        geter.setDataBuilder(builder);
        return geter;
    }

    private void assertEachCallsItsOwn(Map<Query, Call> queries) {
        queries.forEach((query, call) -> {
            BuildByteMethod builder = mock(BuildByteMethod.class);
            // Mocks answer false unless stubbed; stubbing this call to true lets the query report
            // success.
            when(call.on(builder)).thenReturn(true);
            OnAbsGetDataListener listener = listener(null);
            assertTrue(query.ask(geter(builder), listener));
            // verify() returns a checking proxy; calling the same method on it asserts that it ran
            // once with these arguments.
            call.on(verify(builder));
            verifyNoMoreInteractions(builder);
            // The query must also register its listener on the service.
            assertSame(listener, service.recevieDataListener);
        });
    }

    @Test
    public void getHUDInfoSendsTheQueryAndHandsTheReplyToTheListener() throws Exception {
        BlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
        // getHUDInfo needs no builder: with null it still returns true and writes its frame.
        assertTrue(geter(null).getHUDInfo(listener(replies)));
        // Runs the message DataHandler was sent, which writes the frame to the socket.
        shadowOf(Looper.getMainLooper()).idle();
        List<byte[]> frames = hud.received(1);
        // Exactly one frame is expected: the AA header, length 2, payload 0E 00 and checksum 0E.
        assertEquals(1, frames.size());
        assertEquals("AA020E000E", AesUtil.parseByte2HexStr(frames.get(0)));
        // 0x0E, "V1": checksum 0E + 56 + 31 = 95
        assertEquals("AA030E563195", AesUtil.parseByte2HexStr(replies.poll(5, TimeUnit.SECONDS)));
    }

    @Test
    public void valueAndThresholdQueriesCallTheirOwnBuilderMethod() {
        assertEachCallsItsOwn(VALUES);
    }

    @Test
    public void obdQueriesPassTheStringFirstAndTheirType() {
        assertEachCallsItsOwn(OBD);
    }

    @Test
    public void switchQueriesSetTheirSwitchTypeAndSendTheBuzzerQuery() {
        // Each switch query must call getBuzzerSwitch() and nothing else, and set SwitchType to
        // its own value.
        SWITCHES.forEach((query, type) -> {
            BuildByteMethod builder = mock(BuildByteMethod.class);
            when(builder.getBuzzerSwitch()).thenReturn(true);
            assertTrue(query.ask(geter(builder), listener(null)));
            verify(builder).getBuzzerSwitch();
            verifyNoMoreInteractions(builder);
            assertEquals(type, service.SwitchType);
        });
    }

    @Test
    public void otaQueriesOnlyRegisterTheListener() {
        // One mock is shared by both geters, so verifyNoInteractions covers both OTA calls.
        BuildByteMethod builder = mock(BuildByteMethod.class);
        OnAbsGetDataListener info = listener(null);
        OnAbsGetDataListener update = listener(null);
        geter(builder).getOtaInfo(info);
        // Each OTA call must replace the registered listener even though it calls nothing on the
        // builder.
        assertSame(info, service.recevieDataListener);
        geter(builder).getOtaUpdate(update);
        assertSame(update, service.recevieDataListener);
        verifyNoInteractions(builder);
    }

    @Test
    public void withNoBuilderOnlyGetHUDInfoAnswers() {
        Geter geter = geter(null);
        for (Query query : allFlagQueries()) {
            assertFalse(query.ask(geter, listener(null)));
        }
        assertTrue(geter.getHUDInfo(listener(null)));
    }

    @Test
    public void withTheLinkDownNothingIsAskedOrWritten() {
        // An unconnected service, assigned before geter() reads the field; dataHandler still wraps
        // the connected one.
        service = new BluetoothChatService();
        BuildByteMethod builder = mock(BuildByteMethod.class);
        OnAbsGetDataListener previous = listener(null);
        // A listener already in place, to show that refused queries leave it untouched.
        service.recevieDataListener = previous;
        Geter geter = geter(builder);
        for (Query query : allFlagQueries()) {
            assertFalse(query.ask(geter, listener(null)));
        }
        geter.getOtaInfo(listener(null));
        geter.getOtaUpdate(listener(null));
        assertFalse(geter.getHUDInfo(listener(null)));
        verifyNoInteractions(builder);
        assertSame(previous, service.recevieDataListener);
        // Nothing was posted to the main Looper, so no frame would be written.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Every boolean query, in table order; getHUDInfo and the OTA calls are checked separately.
     */
    private static List<Query> allFlagQueries() {
        List<Query> all = new ArrayList<>(VALUES.keySet());
        all.addAll(OBD.keySet());
        all.addAll(SWITCHES.keySet());
        return all;
    }
}
