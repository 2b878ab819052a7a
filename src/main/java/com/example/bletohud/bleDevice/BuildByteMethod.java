/*
 * Declares the operations that turn HUD requests into device commands: methods returning byte[]
 * hand back a built frame, while boolean methods report only a result. Geter calls the query
 * methods only after it has confirmed a connection and stored a reply listener on the chat
 * service, and it passes their boolean straight back to its own caller. Most byte[] builders
 * declare UnsupportedEncodingException, so callers must catch or rethrow it even when no text
 * argument is passed.
 */
package com.example.bletohud.bleDevice;

import android.graphics.Bitmap;

import com.example.bletohud.bleDevice.bean.HUDMessage;

import java.io.UnsupportedEncodingException;
import java.util.List;

public interface BuildByteMethod {
    boolean sendPhoneNum(int state,String name,int index,int mount,int on,int line_num,int row_num);



    /**
     * Shares its full parameter list with sendCustomNavigationEvery, so the interface alone does
     * not tell the two apart; only the implementation decides which command each one builds.
     */
    byte[] sendCustomNavigationInformationWithDirection(int direction, Bitmap bm, int view, String distance,
                                                        String RoadName, int spmile, int iNumberOfLineToShow, int iRow)
            throws UnsupportedEncodingException;
    byte[] sendCustomNavigationEvery(int direction, Bitmap bm, int view, String distance,
                                     String RoadName, int spmile, int iNumberOfLineToShow, int iRow)
            throws UnsupportedEncodingException;
    byte[] sendCustomeCameraInformationWithType(
            int idx, int distance, int type, Bitmap mapimage)
            throws UnsupportedEncodingException;


    /**
     * Takes no arguments yet still declares UnsupportedEncodingException, so every call site needs
     * a try block or a throws clause.
     */
    byte[] sendNavigationHold()throws UnsupportedEncodingException;

        /**
         * 发送地图的方法。
         * @param image 地图的 bitmap
         * @param vertical 横屏为TRUE ; 竖屏为 FALSE
         *
         */
    byte[] sendRoadImageWithPositionX(int row, int line, Bitmap image, boolean vertical)
            throws UnsupportedEncodingException;


    /**
     * Takes the same row and line pair as sendRoadImageWithPositionX but has no orientation flag.
     */
    byte[] sendCancleRoadImageWithPositionX(int row, int line, Bitmap image)
            throws UnsupportedEncodingException;


    byte[]  cancelShowRoadImage()throws UnsupportedEncodingException;

    /**
     * 清除整个HUD 上的文字
     */
    byte[] clearText()throws UnsupportedEncodingException;

    /**
     * 获得 自适应 光亮级别
     */
    boolean getLightLevel();

    byte[]  sendLightAdjust(int i)throws UnsupportedEncodingException;


    byte[]  setBTPowerWithState(int state)throws UnsupportedEncodingException;

    byte[]  sendCustomData(String data)throws UnsupportedEncodingException;

    boolean sendTime();

    boolean sendText(String text, int color, int size, int type, byte[] xy);

    boolean cancelShowText();

    boolean sendPhoneWithName(int index, String title,  String number);

    /**
     * upDateOta, upDateOBD and upDateIAP share this shape, a byte array plus an int start position
     * within it.
     */
    boolean upDateOta(byte[] Bs, int start);

    boolean sentHeart();

    boolean sendListCameraInformation(CamerasInfo[] camerasInfo);

    boolean sendOneCameraInformation(int distanceType, int cameraType, int distance);

    boolean sendImg(Bitmap img);

    boolean clearImg();

    boolean sendNavigationInformationWithDirection(int typenumber, int directionsDrawable, String distance,
                                                   String streetName, int lanesNum, int lanes, int distanceType);

    boolean getSpeedRate();

    boolean setSpeedAdj(int linear);

    boolean getTPMSInfo( int direction);

    boolean getCarInfo();

    boolean getOBDInfo(String param, int type);

    boolean sendDiyData(String hexString);

    /**
     * Geter.getPhoneNum passes its index here unchanged as offest.
     */
    boolean onGetPhoneNum(int offest);

    boolean sendRouteCalcu(Bitmap pjson_bitmap, final int type,
                           int times, String time_dis, int power_loss,
                           int solar_energy, int temperature, float discharge_amount);

    boolean setHudState(int type, int n1, String strno1);

    boolean showHudState(int n);

    boolean nextPage(int offest);

    boolean selectPage(String pageName);

    boolean deleteText();


    boolean upDateOBD(byte[] newBs, int start);

    /**
     * The only byte[] builder that does not declare UnsupportedEncodingException.
     */
    byte[] sendRoadInfo(int[] turns, int[] msg);

    boolean upDateIAP(byte[] newBs, int start);

    boolean set_switch_one(int state, boolean on);

    boolean set_speed(int format);

    boolean set_light(int format);

    boolean set_dis_unit(int format);

    boolean set_speed_unit(int format);

    boolean set_temp_unit(int format);

    boolean set_language(String language);

    boolean set_time_zone(int mphOffset);

    /**
     * The only boolean method that declares UnsupportedEncodingException, so its callers must
     * handle it.
     */
    boolean sendMessage(List<HUDMessage> messages, int offest)
            throws UnsupportedEncodingException;
    boolean clear();

    boolean setCarType(final int index);

    boolean setEngineType(int index);
    /**
     * 获得发动机的各项数据信号量值
     */
    boolean getEngineInfo();


    /** 设置HUD适配器的反光角度*/
    boolean setAdjustReflector(int heightReflector,int sidewaysReflector);

    /**
     * 获得电压的报警阈值
     */
    boolean getVoltageWarningThresholdValue();
    /**
     * The only threshold setter that takes a double; the other threshold setters take an int.
     */
    boolean setVoltageWarningThresholdValue(double threshold);
    /**
     * 获得发动机水温的报警阈值
     */
    boolean getWaterTemperatureWarningThresholdValue();

    boolean setWaterTemperatureWarningThresholdValue(int threshold);
    /**
     * 获得发动机转速的报警阈值
     */
    boolean getRotationRateWarningThresholdValue();

    boolean setRotationRateWarningThresholdValue(int threshold);
    /**
     * 获得车速的报警阈值
     */
    boolean getSpeedWarningThresholdValue();

    boolean setSpeedWarningThresholdValue(int threshold);
    /**
     * 获得胎压的最大报警阈值
     */
    boolean getTirePressureMaximumWarningThresholdValue();

    boolean setTirePressureMaximumWarningThresholdValue(int threshold);
    /**
     * 获得胎压的最小报警阈值
     */
    boolean getTirePressureMinimumWarningThresholdValue();
    boolean setTirePressureMinimumWarningThresholdValue(int threshold);
    /**
     * 获得胎温的报警阈值
     */
    boolean getTireTemperatureWarningThresholdValue();
    boolean setTireTemperatureWarningThresholdValue(int threshold);


    /**
     * 获取速度单位
     */
    boolean get_speed_unit();

    /**
     * 获得HUD 所有蜂鸣器的开关状态
     */
    boolean getBuzzerSwitch();
    /**
     * 断电休眠连续运行时间
     */
    boolean getDormantLevel();
    /**
     * 断电休眠连续运行计时
     */
    boolean setDormantLevel(int hour);

    /**
     * Each list entry pairs a status code with a length, as held by NaviTrafficStatus, and a
     * Bitmap goes with the list.
     */
    boolean sendTrafficStatus(List<NaviTrafficStatus> mList, Bitmap bitmap);
}
