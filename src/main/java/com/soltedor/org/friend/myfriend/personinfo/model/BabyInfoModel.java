package com.soltedor.org.friend.myfriend.personinfo.model;

import com.soltedor.org.base.circle.util.CcStringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Baby profile as sent by the server. The photo wall travels as three comma-separated strings kept
 * parallel to the three lists below.
 */
public class BabyInfoModel implements Serializable {

    /**
     * qq : 0
     * rt : 1
     * photoWallId : 30,31
     * isVisual : 0
     * cityName : 北京
     * babyAge : 4月5日以前生
     * photoIndex : 1,2
     * shoeCode : 16
     * babyId : 141
     * userId : 17
     * babyName : xx
     * babyHeight : 50
     * babyStar : 白羊座
     * babyDesc : test
     * babyWeight : 3.0
     * babyBirthday : 2017-04-05
     * babySex : 1
     */
    String phone;
    String qq;
    String rt;//1,商家开通  4,宝宝被隐藏  5,宝宝被删除
    /**
     * Comma-separated photo ids in the same order as photoIndex and photoUrl, e.g. "30,31" for
     * index "1,2".
     */
    String photoWallId;
    String isVisual;//是否可见 0.不可见 1.可见
    String cityName;
    String babyAge;
    String photoIndex;
    String shoeCode;//鞋码
    String babyId;
    String userId;
    String photoUrl;
    String babyName;
    String babyHeight;
    String babyStar;
    String babyDesc;
    String babyWeight;
    String weiXin;
    String babyBirthday;
    String babySex;

    /**
     * Parallel lists: position i in each refers to the same photo. initList fills them from the
     * strings and initValue writes them back, so edits must go through initListValue or
     * removeListValue to keep all six in step.
     */
    public List<String> listPhotoIndexs = new ArrayList<>();
    public List<String> listPhotoUrls = new ArrayList<>();
    public List<String> listPhotoIds = new ArrayList<>();

    /**
     * 判断信息是否完整，从后台取值时使用
     */
    public boolean checkBabyInfoShow() {
        // True only when all seven core fields are non-empty; babyDesc and the photos are not
        // checked.
        boolean isSend = CcStringUtil.checkNotEmpty(babyBirthday)
                && CcStringUtil.checkNotEmpty(cityName)
                && CcStringUtil.checkNotEmpty(babyWeight)
                && CcStringUtil.checkNotEmpty(shoeCode)
                && CcStringUtil.checkNotEmpty(babyHeight)
                && CcStringUtil.checkNotEmpty(babySex)
                && CcStringUtil.checkNotEmpty(babyName);

        return isSend;
    }

    /**
     * 判断信息是否完整，上传时使用后台对信息是否全空，或者是否全不空进行判断通过与否，页面传回来的信息本模块要合法化
     */
    public boolean checkIsSend() {
        // && binds tighter than ||, so this reads (all seven empty) || (all seven filled); a
        // partly filled form returns false.
        boolean isSend = !CcStringUtil.checkNotEmpty(babyBirthday)
                && !CcStringUtil.checkNotEmpty(cityName)
                && !CcStringUtil.checkNotEmpty(babyWeight)
                && !CcStringUtil.checkNotEmpty(shoeCode)
                && !CcStringUtil.checkNotEmpty(babyHeight)
                && !CcStringUtil.checkNotEmpty(babySex)
                && !CcStringUtil.checkNotEmpty(babyName)

                || CcStringUtil.checkNotEmpty(babyBirthday)
                && CcStringUtil.checkNotEmpty(cityName)
                && CcStringUtil.checkNotEmpty(babyWeight)
                && CcStringUtil.checkNotEmpty(shoeCode)
                && CcStringUtil.checkNotEmpty(babyHeight)
                && CcStringUtil.checkNotEmpty(babySex)
                && CcStringUtil.checkNotEmpty(babyName);

        return isSend;
    }

    /**
     * 判断主界面进入宝宝资料页面时，宝宝信息（生日、城市、性别、名字）是否填写过
     * true 填写过
     * false 未填写过
     */
    public boolean getBabyInfoFromMain() {
        // Looser than checkBabyInfoShow: weight, height and shoe size may still be empty.
        boolean isSend = CcStringUtil.checkNotEmpty(babyBirthday)
                && CcStringUtil.checkNotEmpty(cityName)
                && CcStringUtil.checkNotEmpty(babySex)
                && CcStringUtil.checkNotEmpty(babyName);
        return isSend;
    }

    /**
     * 条件：未被隐藏，照片个数6个，以及所有的信息都填写过
     */
    public boolean checkShare() {
        boolean isShare = false;
        // A hidden baby is never shareable, and the lists are left untouched in that case.
        if (rt.equals("4")) {
            //被隐藏
            isShare = false;
        } else {
            // Rebuilds the lists from the strings and overwrites their current contents, so the
            // count below reflects photoWallId.
            initList();

            boolean isAllInfo = CcStringUtil.checkNotEmpty(babyBirthday)
                    && CcStringUtil.checkNotEmpty(cityName)
                    && CcStringUtil.checkNotEmpty(babyWeight)
                    && CcStringUtil.checkNotEmpty(babyDesc)
                    && CcStringUtil.checkNotEmpty(shoeCode)
                    && CcStringUtil.checkNotEmpty(babyHeight)
                    && CcStringUtil.checkNotEmpty(babySex)
                    && CcStringUtil.checkNotEmpty(babyName);

            // Exactly six photos are required; fewer or more blocks sharing.
            boolean isAllPhoto = listPhotoIds.size() == 6;
            if (isAllInfo && isAllPhoto) {
                isShare = true;
            }
        }
        return isShare;
    }

    /**
     * 从string[]到list
     */
    public void initList() {
        if (CcStringUtil.checkNotEmpty(photoIndex)) {
            // The three strings are split independently, so the lists only stay parallel if all
            // three hold the same number of entries.
            String[] listIndexs = photoIndex.split(",");
            String[] listUrls = photoUrl.split(",");
            String[] listIds = photoWallId.split(",");

            // Copied into ArrayList because Arrays.asList is fixed-size, and the add and remove
            // calls below would throw UnsupportedOperationException.
            listPhotoIndexs = new ArrayList<String>(Arrays.asList(listIndexs));
            listPhotoUrls = new ArrayList<String>(Arrays.asList(listUrls));
            listPhotoIds = new ArrayList<String>(Arrays.asList(listIds));
        } else {
            // When photoIndex is empty the lists are cleared, whatever photoUrl and photoWallId
            // hold.
            listPhotoIndexs.clear();
            listPhotoUrls.clear();
            listPhotoIds.clear();
        }
    }

    public void initListValue(String id, String url, String index) {
        // photoIndex acts as the key: an existing index has its id and url replaced in place, and
        // a new one is appended to all three lists.
        if (listPhotoIndexs.contains(index)) {
            listPhotoIds.set(listPhotoIndexs.indexOf(index), id);
            listPhotoUrls.set(listPhotoIndexs.indexOf(index), url);
        } else {
            listPhotoIndexs.add(index);
            listPhotoIds.add(id);
            listPhotoUrls.add(url);
        }

        // Writes the lists back to the comma strings so the getters and the next initList see the
        // change.
        initValue();
    }

    public void removeListValue(String index) {
        // Ids and urls are removed by position first, because indexOf needs the index still
        // present; listPhotoIndexs.remove(String) then removes it by value.
        listPhotoIds.remove(listPhotoIndexs.indexOf(index));
        listPhotoUrls.remove(listPhotoIndexs.indexOf(index));
        listPhotoIndexs.remove(index);
        initValue();
    }

    /**
     * 重新赋值
     */
    private void initValue() {
        // Joins each list with commas and no trailing comma, e.g. ["1","2"] gives "1,2"; an empty
        // list gives an empty string.
        String value = "";
        for (int i = 0; i < listPhotoIndexs.size(); i++) {
            String strIndex = listPhotoIndexs.get(i);
            if (i == listPhotoIndexs.size() - 1) {
                value += strIndex;
            } else {
                value += strIndex + ",";
            }
        }
        photoIndex = value;

        String ids = "";
        for (int i = 0; i < listPhotoIds.size(); i++) {
            String strIds = listPhotoIds.get(i);
            if (i == listPhotoIds.size() - 1) {
                ids += strIds;
            } else {
                ids += strIds + ",";
            }
        }
        photoWallId = ids;

        String url = "";
        for (int i = 0; i < listPhotoUrls.size(); i++) {
            String strUrl = listPhotoUrls.get(i);
            if (i == listPhotoUrls.size() - 1) {
                url += strUrl;
            } else {
                url += strUrl + ",";
            }
        }
        photoUrl = url;
    }

    public String getRt() {
        return rt;
    }

    public void setRt(String rt) {
        this.rt = rt;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getBabyWeight() {
        return babyWeight;
    }

    public void setBabyWeight(String babyWeight) {
        this.babyWeight = babyWeight;
    }

    public String getBabyAge() {
        return babyAge;
    }

    public void setBabyAge(String babyAge) {
        this.babyAge = babyAge;
    }

    public String getIsVisual() {
        return isVisual;
    }

    public void setIsVisual(String isVisual) {
        this.isVisual = isVisual;
    }

    public String getPhotoIndex() {
        return photoIndex;
    }

    public void setPhotoIndex(String photoWallIndex) {
        this.photoIndex = photoWallIndex;
    }

    public String getShoeCode() {
        return shoeCode;
    }

    public void setShoeCode(String shoeCode) {
        this.shoeCode = shoeCode;
    }

    public String getBabyId() {
        return babyId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getBabyHeight() {
        return babyHeight;
    }

    public void setBabyHeight(String babyHeight) {
        this.babyHeight = babyHeight;
    }

    public String getBabyStar() {
        return babyStar;
    }

    public void setBabyStar(String babyStar) {
        this.babyStar = babyStar;
    }

    public String getBabyDesc() {
        return babyDesc;
    }

    public void setBabyDesc(String babyDesc) {
        this.babyDesc = babyDesc;
    }

    public String getWeiXin() {
        return weiXin;
    }

    public void setWeiXin(String weiXin) {
        this.weiXin = weiXin;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBabySex() {
        return babySex;
    }

    public void setBabySex(String babySex) {
        this.babySex = babySex;
    }

    public String getBabyName() {
        return babyName;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public String getPhotoWallId() {
        return photoWallId;
    }

    public void setPhotoWallId(String photoWallId) {
        this.photoWallId = photoWallId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
