/*
 * Declares the app's server API as a Retrofit service interface, so each method stands for one
 * HTTP POST under the relative path "mutualAid/api/...". Every call returns an RxJava 1 Observable
 * of BaseResultEntity wrapping a typed payload bean. The request is only sent once a
 * Retrofit-built implementation's Observable is subscribed. Most methods send form-url-encoded
 * fields, and the caller's session is passed as an explicit "token" field rather than being
 * attached elsewhere in this interface. One method uploads a multipart part, and list endpoints
 * page through results with the "page" and "pageSize" fields. The paths group into basic (login,
 * codes, upload), index (home screen), aid (gifts, comments, likes) and info (profile, wallet,
 * stores).
 */
package com.evdarex.mutualAid.http;

import com.evdarex.mutualAid.entity.BaseResultEntity;
import com.evdarex.mutualAid.entity.JavaBean.AddCollectBean;
import com.evdarex.mutualAid.entity.JavaBean.BagRecordsBean;
import com.evdarex.mutualAid.entity.JavaBean.BoxDetailsBean;
import com.evdarex.mutualAid.entity.JavaBean.BoxPriceBean;
import com.evdarex.mutualAid.entity.JavaBean.CheckVersionBean;
import com.evdarex.mutualAid.entity.JavaBean.CollectListBean;
import com.evdarex.mutualAid.entity.JavaBean.CommentListBean;
import com.evdarex.mutualAid.entity.JavaBean.CommissionBean;
import com.evdarex.mutualAid.entity.JavaBean.ContentBean;
import com.evdarex.mutualAid.entity.JavaBean.CouponListBean;
import com.evdarex.mutualAid.entity.JavaBean.EmpowerListBean;
import com.evdarex.mutualAid.entity.JavaBean.FansListBean;
import com.evdarex.mutualAid.entity.JavaBean.FindRedBagBean;
import com.evdarex.mutualAid.entity.JavaBean.FindVipInfoBean;
import com.evdarex.mutualAid.entity.JavaBean.GetBoxBean;
import com.evdarex.mutualAid.entity.JavaBean.GetRedBagDetailBean;
import com.evdarex.mutualAid.entity.JavaBean.GetStoreTypeBean;
import com.evdarex.mutualAid.entity.JavaBean.GetStrategyBean;
import com.evdarex.mutualAid.entity.JavaBean.GetVIPInfoBean;
import com.evdarex.mutualAid.entity.JavaBean.InviteBean;
import com.evdarex.mutualAid.entity.JavaBean.LordInfoBean;
import com.evdarex.mutualAid.entity.JavaBean.MessagesBean;
import com.evdarex.mutualAid.entity.JavaBean.MutualAidBean;
import com.evdarex.mutualAid.entity.JavaBean.MyReceiveBagListBean;
import com.evdarex.mutualAid.entity.JavaBean.MySendBagListBean;
import com.evdarex.mutualAid.entity.JavaBean.MyStoreBean;
import com.evdarex.mutualAid.entity.JavaBean.OSSBean;
import com.evdarex.mutualAid.entity.JavaBean.PartnerInfoBean;
import com.evdarex.mutualAid.entity.JavaBean.PayBean;
import com.evdarex.mutualAid.entity.JavaBean.ReceiveListsBean;
import com.evdarex.mutualAid.entity.JavaBean.ReceiveRedBagBean;
import com.evdarex.mutualAid.entity.JavaBean.RegionBean;
import com.evdarex.mutualAid.entity.JavaBean.SearchCouponInfoByNoBean;
import com.evdarex.mutualAid.entity.JavaBean.StoreCouponListBean;
import com.evdarex.mutualAid.entity.JavaBean.StoreListBean;
import com.evdarex.mutualAid.entity.JavaBean.TagListBean;
import com.evdarex.mutualAid.entity.JavaBean.UnreadNumBean;
import com.evdarex.mutualAid.entity.JavaBean.UserInfoBean;
import com.evdarex.mutualAid.entity.JavaBean.UserListBean;
import com.evdarex.mutualAid.entity.JavaBean.VerificationListBean;
import com.evdarex.mutualAid.entity.JavaBean.WalletBean;
import com.evdarex.mutualAid.entity.response.LoginResponse;
import com.evdarex.mutualAid.entity.response.UploadResponse;

import java.util.HashMap;

import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

public interface HttpService {


    /**
     * 微信登录
     *
     * @param openId
     * @param unionId
     * @param nickName
     * @param portrait
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/basic/wxLogin")
    Observable<BaseResultEntity<LoginResponse>> wxLogin(@Field("openId") String openId,
                                                        @Field("unionId") String unionId,
                                                        @Field("nickName") String nickName,
                                                        @Field("portrait") String portrait);


    /**
     * 登录
     *
     * @param phone
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/basic/login")
    Observable<BaseResultEntity<LoginResponse>> login(@Field("phone") String phone,
                                                      @Field("code") String code);


    /**
     * 发送短信验证码
     *
     * @param type
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/basic/verify")
    Observable<BaseResultEntity<String>> verify(@Field("type") String type,
                                                @Field("phone") String phone);


    /**
     * 登出
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/basic/logout")
    Observable<BaseResultEntity<String>> logout(@Field("token") String token);


    /**
     * OSS临时授权获取
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/basic/OSSTemporaryAuthority")
    Observable<BaseResultEntity<OSSBean>> OSSTemporaryAuthority(@Field("token") String token);

    /**
     * 图片上传
     *
     * @param file
     * @return
     */
    @Multipart
    @POST("mutualAid/api/basic/upload")
    Observable<BaseResultEntity<UploadResponse>> uploadImage(@Part MultipartBody.Part file);


    /**
     * 绑定手机号
     *
     * @param token
     * @param phone
     * @param code
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/basic/bindingPhone")
    Observable<BaseResultEntity<LoginResponse>> bindingPhone(@Field("token") String token,
                                                             @Field("phone") String phone,
                                                             @Field("code") String code);

    /**
     * 首页获取最新版本
     *
     * @param type        软件类型 0商家端，1用户端
     * @param versionCode 版本号
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/basic/checkVersion")
    Observable<BaseResultEntity<CheckVersionBean>> checkVersion(@Field("type") int type,
                                                                @Field("versionCode") int versionCode);


    /**
     * 首页地域选择
     *
     * @return
     */
    @POST("mutualAid/api/index/region")
    Observable<BaseResultEntity<RegionBean>> region();


    /**
     * 首页-获取领主信息
     *
     * @param token
     * @param province
     * @param city
     * @param district
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/lordInfo")
    Observable<BaseResultEntity<LordInfoBean>> lordInfo(@Field("token") String token,
                                                        @Field("province") String province,
                                                        @Field("city") String city,
                                                        @Field("district") String district);


    /**
     * 首页-申请履主
     *
     * @param token
     * @param province
     * @param city
     * @param district
     * @param name
     * @param iDCard
     * @param iDPhoto
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/applyLord")
    Observable<BaseResultEntity<String>> applyLord(@Field("token") String token,
                                                   @Field("province") String province,
                                                   @Field("city") String city,
                                                   @Field("district") String district,
                                                   @Field("name") String name,
                                                   @Field("IDCard") String iDCard,
                                                   @Field("IDPhoto") String iDPhoto);


    /**
     * 添加合伙人
     *
     * @param token
     * @param province
     * @param city
     * @param district
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/applyPartner")
    Observable<BaseResultEntity<String>> applyPaetner(@Field("token") String token,
                                                      @Field("province") String province,
                                                      @Field("city") String city,
                                                      @Field("district") String district);


    /**
     * 首页-合伙人信息
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/partnerInfo")
    Observable<BaseResultEntity<PartnerInfoBean>> partnerInfo(@Field("token") String token);


    /**
     * 首页获取宝箱
     *
     * @param token
     * @param province
     * @param city
     * @param district
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/getBox")
    Observable<BaseResultEntity<GetBoxBean>> getBox(@Field("token") String token,
                                                    @Field("province") String province,
                                                    @Field("city") String city,
                                                    @Field("district") String district,
                                                    @Field("type") String type);

    /**
     * 首页宝箱价格
     *
     * @return
     */
    @POST("mutualAid/api/index/boxPrice")
    Observable<BaseResultEntity<BoxPriceBean>> boxPrice();


    /**
     * 是否开启随机购买宝箱
     *
     * @param token
     * @param isOpen 类型：0关闭 1开启
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/getOpenType")
    Observable<BaseResultEntity<String>> getOpenType(@Field("token") String token,
                                                     @Field("isOpen") int isOpen);


    /**
     * 首页 -宝箱详情
     *
     * @param token
     * @param boxId
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/boxDetails")
    Observable<BaseResultEntity<BoxDetailsBean>> boxDetails(@Field("token") String token,
                                                            @Field("boxId") String boxId);


    /**
     * 首页- 购买宝箱
     *
     * @param token
     * @param pic
     * @param dayNum
     * @param coverPic
     * @param boxNo
     * @param province
     * @param city
     * @param district
     * @param payMethod 支付方式 0余额，1微信，2支付宝
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/buyBox")
    Observable<BaseResultEntity<PayBean>> buyBox(@Field("token") String token,
                                                 @Field("remark") String remark,
                                                 @Field("pic") String pic,
                                                 @Field("dayNum") String dayNum,
                                                 @Field("price") String price,
                                                 @Field("coverPic") String coverPic,
                                                 @Field("boxNo") String boxNo,
                                                 @Field("province") String province,
                                                 @Field("city") String city,
                                                 @Field("district") String district,
                                                 @Field("payMethod") int payMethod);


    /**
     * 首页 - 获取未读消息数量（好友请求、点赞、会话）
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/getUnreadNum")
    Observable<BaseResultEntity<UnreadNumBean>> getUnreadNum(@Field("token") String token);


    /**
     * 首页 - 消息中心
     *
     * @param token
     * @param type  消息类型：0粉丝通知 1粉丝通知
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/index/messages")
    Observable<BaseResultEntity<MessagesBean>> messages(@Field("token") String token,
                                                        @Field("type") int type,
                                                        @Field("page") int page,
                                                        @Field("pageSize") int pageSize);


    /**
     * 互助-互助列表
     *
     * @param type     0随机互助  1好友分享
     * @param lng
     * @param lat
     * @param keyWord
     * @param tagId
     * @param subId
     * @param orderBy  排序方式：默认不传按距离排序 createTime：发布时间 1:离我最近
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/mutualAids")
    Observable<BaseResultEntity<MutualAidBean>> mutualAids(@Field("type") int type,
                                                           @Field("lng") String lng,
                                                           @Field("lat") String lat,
                                                           @Field("keyWord") String keyWord,
                                                           @Field("tagId") String tagId,
                                                           @Field("subId") String subId,
                                                           @Field("orderBy") String orderBy,
                                                           @Field("page") int page,
                                                           @Field("pageSize") int pageSize);

    /**
     * 发送赠送红包
     *
     * @param token
     * @param type        0红包 1优惠券 2球赛门票 3演唱会门票
     * @param remark      留言
     * @param pics        优惠券图片
     * @param num         数量
     * @param price       单价
     * @param lng
     * @param lat
     * @param province    红包所在地-省
     * @param city        红包所在地-市
     * @param district    红包所在地-区
     * @param userProvince 用户所在地-省
     * @param userCity     用户所在地-市
     * @param userDistrict 用户所在地-区
     * @param payMethod    支付方式 0余额，1微信，2支付宝
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/sendBag")
    Observable<BaseResultEntity<PayBean>> sendBag(@Field("token") String token,
                                                  @Field("type") String type,
                                                  @Field("remark") String remark,
                                                  @Field("pics") String pics,
                                                  @Field("num") String num,
                                                  @Field("price") String price,
                                                  @Field("lng") String lng,
                                                  @Field("lat") String lat,
                                                  @Field("province") String province,
                                                  @Field("city") String city,
                                                  @Field("district") String district,
                                                  @Field("userProvince") String userProvince,
                                                  @Field("userCity") String userCity,
                                                  @Field("userDistrict") String userDistrict,
                                                  @Field("couponPrice") String couponPrice,
                                                  @Field("couponStartTime") String couponStartTime,
                                                  @Field("couponEndTime") String couponEndTime,
                                                  @Field("couponRemark") String couponRemark,
                                                  @Field("scope") String scope,
                                                  @Field("subId") String subId,
                                                  @Field("linkTel") String linkTel,
                                                  @Field("linkTitle") String linkTitle,
                                                  @Field("linkAddr") String linkAddr,
                                                  @Field("payMethod") int payMethod);

    /**
     * Overload of sendBag that posts to the same path but builds the form body from a map, so
     * callers can send only the fields they set. Retrofit turns each entry into one form field,
     * using the key as the name and the value's string form as the value. For example, {"token":
     * t, "type": "0", "payMethod": 1} becomes token=t&type=0&payMethod=1. Keys have to match the
     * server names used by the positional overload. Unlike that overload, Retrofit throws if the
     * map itself, any key or any value is null, so unused fields must be left out of the map.
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/sendBag")
    Observable<BaseResultEntity<PayBean>> sendBag(@FieldMap HashMap<String, Object> params);


    /**
     * 首页- 获取抢红包|分享|附近红包详情
     *
     * @param token
     * @param bagId
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/getRedBagDetail")
    Observable<BaseResultEntity<GetRedBagDetailBean>> getRedBagDetail(@Field("token") String token,
                                                                      @Field("bagId") String bagId);

    /**
     * 互助-点赞
     *
     * @param token
     * @param type    0查看 1找人  2有人
     * @param state   1点赞 0取消
     * @param sourceId
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/like")
    Observable<BaseResultEntity<String>> like(@Field("token") String token,
                                              @Field("type") int type,
                                              @Field("state") int state,
                                              @Field("sourceId") String sourceId);


    /**
     * 互助-评论列表
     *
     * @param token
     * @param bagId    红包ID
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/commentList")
    Observable<BaseResultEntity<CommentListBean>> commentList(@Field("token") String token,
                                                              @Field("bagId") String bagId,
                                                              @Field("page") int page,
                                                              @Field("pageSize") int pageSize);


    /**
     * 互助-评论
     *
     * @param token
     * @param bagId
     * @param content
     * @param commentId 评论ID非必填，子评论用
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/comment")
    Observable<BaseResultEntity<String>> comment(@Field("token") String token,
                                                 @Field("bagId") String bagId,
                                                 @Field("content") String content,
                                                 @Field("commentId") String commentId);

    /**
     * 互助-子评论列表
     *
     * @param token
     * @param commentId
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/subCommentList")
    Observable<BaseResultEntity<CommentListBean.CommentListsBean>> subCommentList(@Field("token") String token,
                                                                                  @Field("commentId") String commentId);


    /**
     * 互助-投诉
     *
     * @param token
     * @param bagId
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/complain")
    Observable<BaseResultEntity<String>> complain(@Field("token") String token,
                                                  @Field("bagId") String bagId);


    /**
     * 互助-获取标签
     *
     * @param type 标签类型 0赠送标签 1帖子标签
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/tagList")
    Observable<BaseResultEntity<TagListBean>> tagList(@Field("type") int type);

    /**
     * 互助-收领列表
     *
     * @param token
     * @param bagId
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/receiveList")
    Observable<BaseResultEntity<ReceiveListsBean>> receiveList(@Field("token") String token,
                                                               @Field("bagId") String bagId,
                                                               @Field("page") int page,
                                                               @Field("pageSize") int pageSize);


    /**
     * 互助-发布人删除红包
     *
     * @param token
     * @param publishBagId
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/deleteRedBag")
    Observable<BaseResultEntity<String>> deleteRedBag(@Field("token") String token,
                                                      @Field("publishBagId") String publishBagId);

    /**
     * 互助-删除评论
     *
     * @param token
     * @param commentId
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/deleteComment")
    Observable<BaseResultEntity<String>> deleteComment(@Field("token") String token,
                                                       @Field("commentId") String commentId);


    /**
     * 互助-获取我的购票优惠列表
     *
     * @param token
     * @param type     0红包优惠券 1我的优惠券
     * @param tagId    标签ID， 全部不传
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/myCouponList")
    Observable<BaseResultEntity<CouponListBean>> myCouponList(@Field("token") String token,
                                                              @Field("type") int type,
                                                              @Field("tagId") String tagId,
                                                              @Field("page") int page,
                                                              @Field("pageSize") int pageSize);

    //互助-附近红包检测
    @FormUrlEncoded
    @POST("mutualAid/api/aid/findRedBag")
    Observable<BaseResultEntity<FindRedBagBean>> findRedBag(@Field("token") String token,
                                                            @Field("lng") String lng,
                                                            @Field("lat") String lat);


    /**
     * 互助-我发送的红包优惠
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/mySendBagList")
    Observable<BaseResultEntity<MySendBagListBean>> mySendBagList(@Field("token") String token,
                                                                  @Field("page") int page,
                                                                  @Field("pageSize") int pageSize);

    /**
     * 互助-我收到的红包优惠
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/myReceiveBagList")
    Observable<BaseResultEntity<MyReceiveBagListBean>> myReceiveBagList(@Field("token") String token,
                                                                        @Field("page") int page,
                                                                        @Field("pageSize") int pageSize);

    /**
     * 互助-领取红包
     *
     * @param token
     * @param bagId
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/receiveRedBag")
    Observable<BaseResultEntity<ReceiveRedBagBean>> receiveRedBag(@Field("token") String token,
                                                                  @Field("publishBagId") String bagId);


    /**
     * 互助-附近VIP检测
     *
     * @param token
     * @param lng
     * @param lat
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/findVipInfo")
    Observable<BaseResultEntity<FindVipInfoBean>> findVipInfo(@Field("token") String token,
                                                              @Field("lng") String lng,
                                                              @Field("lat") String lat);


    /**
     * 互助-搜索优惠
     *
     * @param token
     * @param couponNo
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/searchCouponInfoByNo")
    Observable<BaseResultEntity<SearchCouponInfoByNoBean>> searchCouponInfoByNo(@Field("token") String token,
                                                                                @Field("couponNo") String couponNo);

    //互助-添加收藏
    @FormUrlEncoded
    @POST("mutualAid/api/info/addCollect")
    Observable<BaseResultEntity<AddCollectBean>> addCollect(@Field("token") String token,
                                                            @Field("bagId") String bagId);


    //互助-移除收藏
    @FormUrlEncoded
    @POST("mutualAid/api/info/delCollect")
    Observable<BaseResultEntity<String>> delCollect(@Field("token") String token,
                                                    @Field("collectId") String collectId);

    //互助-优惠券购买
    @FormUrlEncoded
    @POST("mutualAid/api/info/buyCoupon")
    Observable<BaseResultEntity<PayBean>> buyCoupon(@Field("token") String token,
                                                    @Field("couponId") String couponId,
                                                    @Field("payMethod") int payMethod);

    /**
     * 我的-获取我的信息
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/myData")
    Observable<BaseResultEntity<LoginResponse>> myData(@Field("token") String token);


    /**
     * 我的-更新昵称
     *
     * @param token
     * @param portrait
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/updateData")
    Observable<BaseResultEntity<LoginResponse>> updateData(@Field("token") String token,
                                                           @Field("nickName") String nickName,
                                                           @Field("portrait") String portrait,
                                                           @Field("sex") String sex,
                                                           @Field("signature") String signature,
                                                           @Field("province") String province,
                                                           @Field("city") String city,
                                                           @Field("district") String district);


    /**
     * 我的-钱包
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/wallet")
    Observable<BaseResultEntity<WalletBean>> wallet(@Field("token") String token,
                                                    @Field("page") int page,
                                                    @Field("pageSize") int pageSize);

    /**
     * 我的-提现
     *
     * @param token
     * @param money
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/drawCash")
    Observable<BaseResultEntity<String>> drawCash(@Field("token") String token,
                                                  @Field("money") String money);


    /**
     * 我的-提现列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/drawCashList")
    Observable<BaseResultEntity<WalletBean>> drawCashList(@Field("token") String token,
                                                          @Field("page") int page,
                                                          @Field("pageSize") int pageSize);


    /**
     * 我的-佣金使用/失效介绍 用佣金预订的返回接口领主信息和充值
     *
     * @return
     */
    @POST("mutualAid/api/info/commission")
    Observable<BaseResultEntity<CommissionBean>> commission();


    /**
     * 我的-合伙人规则介绍
     *
     * @return
     */
    @POST("mutualAid/api/info/partnerRule")
    Observable<BaseResultEntity<ContentBean>> partnerRule();

    /**
     * 我的-注册协议
     *
     * @return
     */
    @POST("mutualAid/api/info/registrationAgreement")
    Observable<BaseResultEntity<ContentBean>> registrationAgreement();


    /**
     * 我的-领主协议
     *
     * @return
     */
    @POST("mutualAid/api/info/lordAgreement")
    Observable<BaseResultEntity<ContentBean>> lordAgreement();


    /**
     * 我的-收藏列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/collectList")
    Observable<BaseResultEntity<CollectListBean>> collectList(@Field("token") String token,
                                                              @Field("page") int page,
                                                              @Field("pageSize") int pageSize);

    /**
     * 我的-意见反馈
     *
     * @param token
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/feedback")
    Observable<BaseResultEntity<String>> feedback(@Field("token") String token,
                                                  @Field("content") String content);


    /**
     * 我的-邀请好友
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/invite")
    Observable<BaseResultEntity<InviteBean>> invite(@Field("token") String token,
                                                    @Field("page") int page,
                                                    @Field("pageSize") int pageSize);


    /**
     * 我的-邀请规则
     *
     * @return
     */
    @POST("mutualAid/api/info/invitationRule")
    Observable<BaseResultEntity<ContentBean>> invitationRule();


    /**
     * 我的-用户列表
     *
     * @param token
     * @param search   关键字：ID或者手机号
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/userList")
    Observable<BaseResultEntity<UserListBean>> userList(@Field("token") String token,
                                                        @Field("search") String search,
                                                        @Field("page") int page,
                                                        @Field("pageSize") int pageSize);


    /**
     * 我的-用户详情(商家之间互相查看)
     *
     * @param token
     * @param userId   被查看人ID
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/queryUserInfo")
    Observable<BaseResultEntity<UserInfoBean>> queryUserInfo(@Field("token") String token,
                                                             @Field("userId") String userId,
                                                             @Field("page") int page,
                                                             @Field("pageSize") int pageSize);


    /**
     * 我的-购买会员
     *
     * @param token
     * @param settingId 会员充值配置ID
     * @param payMethod 支付方式
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/buyVIP")
    Observable<BaseResultEntity<PayBean>> buyVIP(@Field("token") String token,
                                                 @Field("settingId") String settingId,
                                                 @Field("payMethod") int payMethod);


    /**
     * 我的-查看核销/发布列表
     *
     * @param token
     * @param userId    指定用户ID
     * @param storeId   指定店铺ID查看 不传就是自己的ID
     * @param type      查询类型：0发布 1核销
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/verificationList")
    Observable<BaseResultEntity<VerificationListBean>> verificationList(@Field("token") String token,
                                                                        @Field("userId") String userId,
                                                                        @Field("storeId") String storeId,
                                                                        @Field("type") int type,
                                                                        @Field("page") int page,
                                                                        @Field("pageSize") int pageSize);


    /*========商户版==========*/

    //商户端-获取优惠搜
    @FormUrlEncoded
    @POST("mutualAid/api/info/storeCouponList")
    Observable<BaseResultEntity<StoreCouponListBean>> storeCouponList(@Field("token") String token,
                                                                      @Field("type") int type,
                                                                      @Field("page") int page,
                                                                      @Field("pageSize") int pageSize);


    /**
     * 我的-个人授权店铺列表
     *
     * @param token
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/storeList")
    Observable<BaseResultEntity<StoreListBean>> storeList(@Field("token") String token,
                                                          @Field("page") int page,
                                                          @Field("pageSize") int pageSize);


    //商户端-扫码核销(保存)
    @FormUrlEncoded
    @POST("mutualAid/api/info/verification")
    Observable<BaseResultEntity<String>> verification(@Field("token") String token,
                                                      @Field("couponNo") String couponNo,
                                                      @Field("storeId") String storeId,
                                                      @Field("sign") String sign);


    /**
     * 我的-微信授权绑定
     *
     * @param token
     * @param openId
     * @param uid
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/bindingWx")
    Observable<BaseResultEntity<String>> bindingWx(@Field("token") String token,
                                                   @Field("openId") String openId,
                                                   @Field("uid") String uid);

    /**
     * 我的-个人授权其他用户店铺权限
     *
     * @param token
     * @param userId
     * @param storeId
     * @param type    待定 提现？核销？自定义？
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/empower")
    Observable<BaseResultEntity<String>> empower(@Field("token") String token,
                                                 @Field("userId") String userId,
                                                 @Field("storeId") String storeId,
                                                 @Field("type") int type);


    /**
     * 我的-个人授权已授权人员列表
     *
     * @param token
     * @param storeId
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/empowerList")
    Observable<BaseResultEntity<EmpowerListBean>> empowerList(@Field("token") String token,
                                                              @Field("storeId") String storeId,
                                                              @Field("page") int page,
                                                              @Field("pageSize") int pageSize);


    /**
     * 我的-会员介绍
     *
     * @return
     */
    @POST("mutualAid/api/info/vipPrivilege")
    Observable<BaseResultEntity<ContentBean>> getVipPrivilege();

    /**
     * 我的-商家详情
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/queryStoreInfo")
    Observable<BaseResultEntity<MyStoreBean>> queryStoreInfo(@Field("token") String token,
                                                             @Field("storeId") String storeId);


    /**
     * 我的-粉丝/关注列表
     *
     * @param token
     * @param type     关注:1 粉丝:2
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/fansList")
    Observable<BaseResultEntity<FansListBean>> fansList(@Field("token") String token,
                                                        @Field("type") int type,
                                                        @Field("page") int page,
                                                        @Field("pageSize") int pageSize);


    /**
     * 我的-搜索/关注/取关
     *
     * @param token
     * @param type   添加:0 取消:1
     * @param userId 好友ID
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/fan")
    Observable<BaseResultEntity<String>> fan(@Field("token") String token,
                                             @Field("type") int type,
                                             @Field("userId") String userId);


    /**
     * 我的-冒险物品兑换列表
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/getStrategy")
    Observable<BaseResultEntity<GetStrategyBean>> getStrategy(@Field("token") String token,
                                                              @Field("page") int page,
                                                              @Field("pageSize") int pageSize);


    /**
     * 我的-获取商家分类
     *
     * @return
     */
    @POST("mutualAid/api/info/getStoreType")
    Observable<BaseResultEntity<GetStoreTypeBean>> getStoreType();


    /**
     * 我的-申请商家入驻
     *
     * @param token
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/info/applyStore")
    Observable<BaseResultEntity<String>> applyStore(@Field("token") String token,
                                                    @Field("logo") String logo,
                                                    @Field("storeName") String storeName,
                                                    @Field("classificationId") String classificationId,
                                                    @Field("scope") String scope,
                                                    @Field("province") String province,
                                                    @Field("city") String city,
                                                    @Field("district") String district,
                                                    @Field("detail") String detail,
                                                    @Field("tel") String tel,
                                                    @Field("linkName") String linkName,
                                                    @Field("linkTel") String linkTel,
                                                    @Field("photo") String photo,
                                                    @Field("idFront") String idFront,
                                                    @Field("idBack") String idBack,
                                                    @Field("license") String license);


    /**
     * 我的-格子兑换规则
     *
     * @return
     */
    @POST("mutualAid/api/info/latticeRule")
    Observable<BaseResultEntity<ContentBean>> latticeRule();

    /**
     * 我的-获取会员相关信息
     *
     * @return
     */
    @POST("mutualAid/api/info/getVIPInfo")
    Observable<BaseResultEntity<GetVIPInfoBean>> getVIPInfo();

    /**
     * 我的-赠送记录
     *
     * @param token
     * @param type     0发送 1领取
     * @param page
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("mutualAid/api/aid/bagRecords")
    Observable<BaseResultEntity<BagRecordsBean>> bagRecords(@Field("token") String token,
                                                            @Field("type") int type,
                                                            @Field("page") int page,
                                                            @Field("pageSize") int pageSize);
}
