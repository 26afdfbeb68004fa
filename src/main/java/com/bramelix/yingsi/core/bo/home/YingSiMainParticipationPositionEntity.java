package com.bramelix.yingsi.core.bo.home;

import android.text.TextUtils;

/**
 * 发现招募候选人位置Entity<br/>
 */
public class YingSiMainParticipationPositionEntity {
    /**
     * STR - 完整地址信息 <br/>
     */
    public String address;
    /**
     * STR - 省 <br/>
     */
    public String province;
    /**
     * STR - 市 <br/>
     */
    public String city;
    /**
     * STR - 区 <br/>
     */
    public String area;
    /**
     * STR - 经度 <br/>
     */
    public String lng;
    /**
     * STR - 纬度 <br/>
     */
    public String lat;
    /**
     * STR - 位置显示 <br/>
     */
    public String text;

    /**
     * 获取包含城市的地址文本<br/>
     *
     * @return 返回包含城市的地址文本
     */
    public String getTextContainCity() {
        // A present city is prefixed with a middle dot. Example: city A and text B give "A·B".
        // text itself may still be null.
        if (!TextUtils.isEmpty(city)) {
            return city +"·"+ text;
        } else {
            return text;
        }
    }
}
