/*
 * Gives callers a set of query entry points for a connected HUD and routes each reply to a
 * listener. Almost every query follows one sequence: return false unless the BluetoothChatService
 * reports STATE_CONNECTED, return false if no BuildByteMethod has been set, store the caller's
 * listener in the service's single recevieDataListener field, then let the builder issue the
 * request and hand back its boolean. getHUDInfo differs because it builds its own frame and posts
 * it to the data handler. The switch queries also set the service's SwitchType first, and the OBD
 * helpers funnel into getOBDInfo with fixed type codes.
 */
package com.example.bletohud.bleDevice;

import android.os.Message;
import android.util.Log;

import com.example.bletohud.bleDevice.bean.HudState;
import com.example.bletohud.bleDevice.listener.OnAbsGetDataListener;
import com.example.bletohud.bleDevice.log.L;
import com.example.bletohud.bleDevice.utils.AesUtil;
import com.example.bletohud.bleDevice.utils.ToolUtil;

/**
 * 此类向外提供 获取数据接口
 */
public class Geter {
    /**
     * Shared with the caller; its state gates every query, and this class overwrites its
     * recevieDataListener and SwitchType fields.
     */
    BluetoothChatService mChatService;
    /**
     * Receives the device-info frame as message what 1 in getHUDInfo; no other method here posts
     * to it.
     */
    BluetoothChatService.DataHandler dataHandler;

    /**
     * Until this is called, dataBuilder is null, and every query other than getHUDInfo returns
     * false or does nothing; calling it again swaps the builder used by later queries.
     */
    public void setDataBuilder(BuildByteMethod dataBuilder) {
        this.dataBuilder = dataBuilder;
    }

    BuildByteMethod dataBuilder;
    /**
     * Stores both references without null checks, so a null service makes the first getState call
     * in any query throw.
     */
    public Geter(BluetoothChatService mChatService,  BluetoothChatService.DataHandler dataHandler){
             this.mChatService = mChatService;
             this.dataHandler = dataHandler;

    }
    /**
     * 首先，判断普通话机是否已经连接上HUD 可用与传输数据。
     *然后，查询HUD 设备的信息
     * @return  返回TURE 代表HUD 蓝牙可用，FALSE 标签不可用
     *
     */
    public boolean getHUDInfo(OnAbsGetDataListener recevieDataListener) {
            // Unlike the other queries, this one skips the dataBuilder check, because its frame
            // comes from getDeviceInfoByte in this class and it works before setDataBuilder.
            if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
                return false;
            }
          // Stored before the frame is built, so it stays registered even when this method then
          // returns false.
          mChatService.recevieDataListener = recevieDataListener;
        try {
            byte[] send = getDeviceInfoByte();
            Log.i("发送版本信息数据","send 为空"+(send==null));
            if(send!=null){
                L.e("发送查询HUD机器信息="+AesUtil.parseByte2HexStr(send));
                // The message carries what 1 and the frame as obj; sendToTarget only queues it on
                // the handler's thread, so the write happens after this method returns.
                Message message = dataHandler.obtainMessage(1);
                message.obj = send;
                message.sendToTarget();
                // true means only that the message was queued, not that the HUD has answered.
                return true;
            }
            Log.i("发送版本信息数据","send 为空");
        }catch (Exception e){
            Log.i("发送版本信息数据","出错");
            e.printStackTrace();
        }
      // Reached when getWriteData gave null or when building or posting threw any exception.
      return false;
    }
   //向外提供的接口 查询当前的 光亮值
    public boolean getLightLevel(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        // The field holds a single listener, so a query issued before an earlier reply is handled
        // replaces the earlier caller's listener.
        mChatService.recevieDataListener = onAbsGetDataListener;

        // The builder's boolean is passed back unchanged, as in each delegating query below.
        return dataBuilder.getLightLevel();
    }

    //向外提供的接口 查询电话号码
    public boolean getPhoneNum(int index,OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // index is passed unchanged as the builder's offest argument.
        return dataBuilder.onGetPhoneNum(index);
    }
    //向外提供的接口 查询校准速率
    public boolean getSpeedRate(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.getSpeedRate();
    }

    //获取 胎压
    public boolean getTPMSInfo(int diretion,OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // The direction value is passed through unchanged.
        return dataBuilder.getTPMSInfo(diretion);
    }

    //获取 OBD
    public boolean getOBDInfo(int type,String param,OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // The argument order flips here: this method takes type then param, but the builder takes
        // param then type.
        return dataBuilder.getOBDInfo(param,type);
    }

    /**
     * //    OBD    实时数据    1
     * @param onAbsGetDataListener
     */
    public boolean openOBDActualTimeInfo(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        // getOBDInfo repeats both checks and stores the listener itself, so this wrapper only
        // fixes type 1 with param "0".
        if(dataBuilder==null)return false;
        /** 发送的接口。 */
        return  getOBDInfo(1,"0",onAbsGetDataListener);
    }
    /**
     * //    OBD    实时数据    0
     * @param onAbsGetDataListener
     */
    public boolean stopOBDActualTimeInfo(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        // Same path with type 0 and param "0".
        if(dataBuilder==null)return false;
        /** 发送的接口。 */
        return  getOBDInfo(0,"0",onAbsGetDataListener);
    }
    /**
     * //    OBD    最后一次    详细    数据    2
     * @param onAbsGetDataListener
     */
    public boolean getLastOBDActualTimeInfo(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        // Same path with type 2 and param "0".
        if(dataBuilder==null)return false;
        /** 发送的接口。 */
        return  getOBDInfo(2,"0",onAbsGetDataListener);
    }
    /**
     * //    清除故障码   4
     * @param onAbsGetDataListener
     */
    public boolean clearFaultCode(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        // Same path with type 4 and param "0".
        if(dataBuilder==null)return false;
        /** 发送的接口。 */
        return  getOBDInfo(4,"0",onAbsGetDataListener);
    }
    /**
     * //    最后一次    行程    数据
     * @param onAbsGetDataListener
     */
    public boolean getLastOBDTripInfo(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        // Same path with type 3; the type codes do not follow method order here: 0 stop, 1 start,
        // 2 last detail, 3 last trip, 4 clear.
        if(dataBuilder==null)return false;
        /** 发送的接口。 */
        return  getOBDInfo(3,"0",onAbsGetDataListener);
    }

    /**
     * 设备信息
     */
    public byte[] getDeviceInfoByte() {
        // The payload is two bytes, the command byte 0x0E followed by 0, which
        // ToolUtil.getWriteData turns into the frame that is sent; getHUDInfo treats a null result
        // as failure.
        byte[] byteData = new byte[2];
        byteData[0] = 0x0E;
        byteData[1] = 0;
            return  ToolUtil.getWriteData(byteData);
    }


    /**
     * Only stores the listener: no request is sent and nothing is returned, so the caller cannot
     * tell whether the connection and builder checks passed.
     */
    public void getOtaInfo(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return;
        }
        if(dataBuilder==null)return;
        mChatService.recevieDataListener = onAbsGetDataListener;
    }
    /**
     * Behaves like getOtaInfo: it stores the listener and sends nothing.
     */
    public void getOtaUpdate(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return;
        }
        if(dataBuilder==null)return;
        mChatService.recevieDataListener = onAbsGetDataListener;

    }

    //获取 车  -  车型
    public boolean getCarType(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Car type is fetched through the builder's getCarInfo.
        return dataBuilder.getCarInfo();
    }

    //获取 车  -  发动机
    public boolean getEngineType(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Engine type is fetched through the builder's getEngineInfo.
        return dataBuilder.getEngineInfo();
    }

    //获取 车 - 电压
    public boolean getVoltageWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Reads the voltage alarm threshold; the matching setter in BuildByteMethod takes a
        // double.
        return dataBuilder.getVoltageWarningThresholdValue();
    }
    //获取 车 - 水温
    public boolean getWaterTemperatureWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.getWaterTemperatureWarningThresholdValue();
    }
    //获取 车 - 转速
    public boolean getRotationRateWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.getRotationRateWarningThresholdValue();
    }

    //获取 车 - 车速
    public boolean getSpeedWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.getSpeedWarningThresholdValue();
    }

    //获取 车 - 速度单位
    public boolean getSpeedUnit(OnAbsGetDataListener onAbsGetDataListener){
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.get_speed_unit();
    }

    /**
     * 获取 车 - 蜂鸣器开关 - 总
     * @param onAbsGetDataListener
     */
    public boolean getBuzzerSwitch(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Records which switch this request concerns: all six switch queries send the same
        // getBuzzerSwitch request and differ only in this value, so a later switch query before a
        // reply changes it.
        mChatService.SwitchType = HudState.HUD_BUZZER;
        return dataBuilder.getBuzzerSwitch();
    }
    /**
     * 获取 车 - 蜂鸣器开关 - 速度
     * @param onAbsGetDataListener
     */
    public boolean getBuzzerSpeedSwitch(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Same request as getBuzzerSwitch, tagged HUD_SPEED.
        mChatService.SwitchType = HudState.HUD_SPEED;
        return dataBuilder.getBuzzerSwitch();
    }
    /**
     * 获取 车 - 蜂鸣器开关 - 胎压
     * @param onAbsGetDataListener
     */
    public boolean getBuzzerTirePressureSwitch(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Same request, tagged HUD_TIRE.
        mChatService.SwitchType = HudState.HUD_TIRE;
        return dataBuilder.getBuzzerSwitch();
    }
    /**
     * 获取 车 - OBD显示 - 转速
     * @param onAbsGetDataListener
     */
    public boolean getShowRotationRateSwitch(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Display switches use the same getBuzzerSwitch request as the buzzer ones, told apart
        // only by SwitchType, here HUD_ROATE.
        mChatService.SwitchType = HudState.HUD_ROATE;
        return dataBuilder.getBuzzerSwitch();
    }
    /**
     * 获取 车 - OBD显示 - 油耗
     * @param onAbsGetDataListener
     */
    public boolean getShowOilConsumptionSwitch(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Same request, tagged HUD_OIL_Show.
        mChatService.SwitchType = HudState.HUD_OIL_Show;
        return dataBuilder.getBuzzerSwitch();
    }
    /**
     * 获取 车 - OBD显示 - 胎压
     * @param onAbsGetDataListener
     */
    public boolean getShowTirePressureSwitch(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Same request, tagged HUD_Tire_Show.
        mChatService.SwitchType = HudState.HUD_Tire_Show;
        return dataBuilder.getBuzzerSwitch();
    }
    /**
     * 获取 车 - 胎压阈值 - maximum
     * @param onAbsGetDataListener
     */
    public boolean getTirePressureMaximumWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Plain delegating query with no SwitchType change, like the threshold queries that
        // follow.
        return dataBuilder.getTirePressureMaximumWarningThresholdValue();
    }
    /**
     * 获取 车 - 胎压阈值 - minimum
     * @param onAbsGetDataListener
     */
    public boolean getTirePressureMinimumWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.getTirePressureMinimumWarningThresholdValue();
    }

    /**
     * 获取 车 - 胎温阈值
     * @param onAbsGetDataListener
     */
    public boolean getTireTemperatureWarningThresholdValue(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        return dataBuilder.getTireTemperatureWarningThresholdValue();
    }
    /**
     * 发动机 - 整  休眠时间
     * @param onAbsGetDataListener
     */
    public boolean getDormantLevel(OnAbsGetDataListener onAbsGetDataListener) {
        if(mChatService.getState()!= BluetoothChatService.STATE_CONNECTED){
            return false;
        }
        if(dataBuilder==null)return false;
        mChatService.recevieDataListener = onAbsGetDataListener;
        // Reads the dormant level; BuildByteMethod's setDormantLevel takes it as an hour count.
        return dataBuilder.getDormantLevel();
    }
}
