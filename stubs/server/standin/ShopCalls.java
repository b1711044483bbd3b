/*
 * Stand-in for the app's own server (the real one cannot be had): shops (application, details,
 * staff), coupons (buying, lists, signed write-off), the city grid of boxes, city partners and
 * district lords with their income.
 */
package standin;

import standin.State.*;

import java.util.*;

import static standin.State.*;

final class ShopCalls {
    private final State st;

    ShopCalls(State st) { this.st = st; }

    void register(Map<String, StandInServer.Call> c) {
        c.put("info/getStoreType", r -> m("classifications", st.seed.storeTypes));
        c.put("info/applyStore", this::applyStore);
        c.put("info/queryStoreInfo", this::storeInfo);
        c.put("info/storeList", r -> {
            User me = st.me(r);
            List<Object> rows = new ArrayList<>();
            for (Store s : page(st.writeOffStores(me), r, 20))
                rows.add(m("storeId", s.id, "isStore", s.ownerId.equals(me.id) ? 1 : 0, "storeName", s.name, "logo", st.url(s.logo)));
            return m("store", rows);
        });
        c.put("info/empower", this::empower);
        c.put("info/empowerList", r -> {
            User me = st.me(r);
            Store s = store(r.opt("storeId").isEmpty() ? me.storeId : r.s("storeId"));
            if (!s.ownerId.equals(me.id) && !s.staff.containsKey(me.id)) throw new Refused("无权查看该店铺");
            LinkedHashMap<String, String> all = new LinkedHashMap<>();
            all.put(s.ownerId, s.createTime);
            all.putAll(s.staff);
            List<Object> rows = new ArrayList<>();
            for (var e : all.entrySet()) {
                User u = st.users.get(e.getKey());
                Map<String, Object> row = st.brief(u);
                row.putAll(m("isStore", u.id.equals(s.ownerId) ? 1 : 0, "createTime", e.getValue()));
                rows.add(row);
            }
            return m("user", page(rows, r, 20));
        });
        c.put("info/buyCoupon", this::buyCoupon);
        c.put("info/myCouponList", this::myCoupons);
        c.put("info/storeCouponList", r -> {
            User me = st.me(r);
            if (me.storeId.isEmpty()) throw new Refused("您还没有店铺");
            int type = r.i("type", 0);
            List<Object> rows = new ArrayList<>();
            for (Coupon cp : newestFirst(st.coupons.values())) {
                if (!cp.storeId.equals(me.storeId) || expired(cp.endTime) != (type == 1)) continue;
                int used = 0;
                for (UserCoupon u : st.userCoupons.values()) if (u.couponId.equals(cp.id) && !u.usedTime.isEmpty()) used++;
                rows.add(m("couponNo", cp.no, "endTime", cp.endTime, "price", yuan(cp.price), "remark", cp.remark,
                        "startTime", cp.startTime, "totalNum", cp.total, "usedNum", used));
            }
            return m("storeCouponList", page(rows, r, 30));
        });
        c.put("info/searchCouponInfoByNo", r -> {
            User me = st.me(r);
            UserCoupon uc = userCoupon(r.s("couponNo"));
            Coupon cp = st.coupons.get(uc.couponId);
            if (!st.writeOffStores(me).contains(st.stores.get(cp.storeId))) throw new Refused("无权核销该店铺的优惠券");
            User holder = st.users.get(uc.userId);
            int used = 0;
            for (UserCoupon u : st.userCoupons.values()) if (u.couponId.equals(cp.id) && !u.usedTime.isEmpty()) used++;
            return m("endTime", cp.endTime, "nickName", holder.nickName, "no", uc.no, "portrait", st.url(holder.portrait),
                    "remark", cp.remark, "signature", holder.signature, "startTime", cp.startTime,
                    "price", (int) Math.round(cp.price / 100.0), "totalNum", cp.total, "usedNum", used);
        });
        c.put("info/verification", this::verification);
        c.put("info/verificationList", this::verificationList);
        c.put("index/boxPrice", r -> {
            List<Object> l = new ArrayList<>();
            for (Range x : st.seed.boxPrice) l.add(m("minNo", x.minNo, "maxNo", x.maxNo, "price", x.price));
            return m("boxPrice", l);
        });
        c.put("index/getBox", this::getBox);
        c.put("index/buyBox", this::buyBox);
        c.put("index/boxDetails", r -> {
            st.me(r);
            Box b = st.boxes.get(r.s("boxId"));
            if (b == null) throw new Refused("格子不存在");
            User u = st.users.get(b.userId);
            return m("boxInfo", m("content", b.remark, "nickName", u.nickName, "pics", st.urls(b.pics), "portrait", st.url(u.portrait), "userId", u.id));
        });
        c.put("index/applyPartner", r -> {
            User me = st.me(r);
            if (me.partner) throw new Refused("您已经是城市合伙人");
            int need = st.seed.commission.inviteNum, have = st.invited(me).size();
            if (have < need) throw new Refused("邀请人数不足，还需邀请" + (need - have) + "人");
            me.partner = true;
            st.notify(me, 1, "城市合伙人", "恭喜您成为城市合伙人", null);
            return "申请成功";
        });
        c.put("index/partnerInfo", r -> {
            User me = st.me(r);
            long sum = 0;
            List<Object> rows = new ArrayList<>();
            for (Entry e : me.partnerIncome) sum += e.fen();
            for (Entry e : newestFirst(me.partnerIncome)) rows.add(m("price", yuan(e.fen()), "remark", e.remark(), "time", e.time()));
            List<User> invited = st.invited(me);
            return m("incomePrice", yuan(sum), "inviteNum", String.valueOf(invited.size()), "incomeRecords", rows, "users", st.invitedRows(invited));
        });
        c.put("index/applyLord", this::applyLord);
        c.put("index/lordInfo", this::lordInfo);
    }

    private Store store(String id) {
        Store s = id == null ? null : st.stores.get(id);
        if (s == null) throw new Refused("店铺不存在");
        return s;
    }

    private UserCoupon userCoupon(String no) {
        UserCoupon uc = no == null ? null : st.userCoupons.get(no);
        if (uc == null) throw new Refused("优惠券不存在");
        return uc;
    }

    // ---- shops ---------------------------------------------------------------------------------------
    private Object applyStore(Req r) {
        User me = st.me(r);
        if (!me.storeId.isEmpty()) throw new Refused("您已经拥有店铺");
        Store s = new Store();
        s.logo = st.key(r.need("logo", "请上传店铺logo"));
        s.name = r.need("storeName", "请填写店铺名称");
        s.classificationId = r.need("classificationId", "请选择店铺类型");
        boolean typeKnown = false;
        for (Map<String, String> t : st.seed.storeTypes) typeKnown |= t.get("classificationId").equals(s.classificationId);
        if (!typeKnown) throw new Refused("店铺类型不存在");
        s.scope = r.opt("scope");
        s.province = r.need("province", "请选择店铺所在地区");
        s.city = r.need("city", "请选择店铺所在地区");
        s.district = r.need("district", "请选择店铺所在地区");
        s.detail = r.need("detail", "请填写详细地址");
        s.tel = r.need("tel", "请填写店铺电话");
        s.linkName = r.need("linkName", "请填写联系人");
        s.linkTel = r.opt("linkTel").isEmpty() ? s.tel : r.opt("linkTel");
        s.photo = st.keys(r.s("photo"));
        if (s.photo.isEmpty()) throw new Refused("请上传店铺照片");
        s.idFront = st.key(r.need("idFront", "请上传身份证正面照片"));
        s.idBack = st.key(r.need("idBack", "请上传身份证反面照片"));
        s.license = st.key(r.need("license", "请上传营业执照"));
        s.id = st.id(); s.ownerId = me.id; s.createTime = now();
        st.stores.put(s.id, s);
        me.storeId = s.id;
        st.notify(me, 1, "店铺入驻", "您的店铺「" + s.name + "」已审核通过", null);
        return "提交成功";
    }

    private Object storeInfo(Req r) {
        User me = st.me(r);
        Store s = store(r.opt("storeId").isEmpty() ? me.storeId : r.s("storeId"));
        if (!s.ownerId.equals(me.id)) {
            s.visitNum++;
            s.visitors.remove(me.id);
            s.visitors.put(me.id, now());
        }
        List<Object> visits = new ArrayList<>(), bags = new ArrayList<>();
        for (String id : newestFirst(s.visitors.keySet())) if (visits.size() < 20) visits.add(st.brief(st.users.get(id)));
        for (Bag b : newestFirst(st.liveBags())) if (b.storeId.equals(s.id)) bags.add(st.bagRow(b));
        return m("addr", s.province + s.city + s.district + s.detail, "logo", st.url(s.logo), "scope", s.scope, "storeName", s.name,
                "tel", s.tel, "linkName", s.linkName, "linkTel", s.linkTel, "visitNum", s.visitNum,
                "fansNum", st.fans(st.users.get(s.ownerId)), "photo", st.urls(s.photo), "bags", bags, "visits", visits);
    }

    private Object empower(Req r) {
        User me = st.me(r);
        Store s = store(r.opt("storeId").isEmpty() ? me.storeId : r.s("storeId"));
        if (!s.ownerId.equals(me.id)) throw new Refused("只有店主可以设置核销权限");
        User u = st.user(r.need("userId", "请选择用户"));
        switch (r.i("type", 0)) {
            case 1 -> {
                if (u.id.equals(s.ownerId)) throw new Refused("店主无需授权");
                if (s.staff.containsKey(u.id)) throw new Refused("该用户已有核销权限");
                s.staff.put(u.id, now());
                st.notify(u, 1, "核销授权", "您已获得店铺「" + s.name + "」的核销权限", null);
                return "授权成功";
            }
            case 2 -> {
                if (u.id.equals(me.id)) throw new Refused("不能取消自己的权限");
                if (s.staff.remove(u.id) == null) throw new Refused("该用户没有核销权限");
                return "已取消授权";
            }
            default -> throw new Refused("参数错误");
        }
    }

    // ---- coupons --------------------------------------------------------------------------------------
    private Object buyCoupon(Req r) {
        User me = st.me(r);
        Coupon cp = st.coupons.get(r.opt("couponId"));
        if (cp == null) throw new Refused("优惠券不存在");
        st.bag(cp.bagId);
        if (cp.sold >= cp.total) throw new Refused("优惠券已售完");
        if (expired(cp.endTime)) throw new Refused("优惠券已过期");
        return st.pay(me, r.i("payMethod", -1), cp.sale, "购买优惠券", () -> {
            cp.sold++;
            UserCoupon uc = new UserCoupon();
            do uc.no = st.digits(12); while (st.userCoupons.containsKey(uc.no));
            uc.couponId = cp.id; uc.userId = me.id; uc.buyTime = now();
            st.userCoupons.put(uc.no, uc);
            Store s = st.stores.get(cp.storeId);
            st.credit(st.users.get(s.ownerId), cp.sale, "优惠券售出", true);
        });
    }

    private Object myCoupons(Req r) {
        User me = st.me(r);
        int type = r.i("type", 0);
        String tagId = r.opt("tagId");
        List<Object> rows = new ArrayList<>();
        for (UserCoupon uc : newestFirst(st.userCoupons.values())) {
            Coupon cp = st.coupons.get(uc.couponId);
            boolean used = !uc.usedTime.isEmpty(), old = !used && expired(cp.endTime);
            int kind = used ? 1 : old ? 2 : 0;             // 0 usable, 1 used, 2 expired
            if (!uc.userId.equals(me.id) || kind != type) continue;
            if (!tagId.isEmpty() && !tagId.equals(st.bags.get(cp.bagId).tagId)) continue;
            Store s = st.stores.get(cp.storeId);
            rows.add(m("couponNo", uc.no, "logo", st.url(s.logo), "storeName", s.name, "addr", s.province + s.city + s.district + s.detail,
                    "startTime", cp.startTime, "endTime", cp.endTime, "price", yuan(cp.price), "remark", cp.remark));
        }
        return m("myCouponList", page(rows, r, 30));
    }

    /** Checks the signed write-off the way ConfirmCouponActivity builds it, then uses the coupon. */
    private Object verification(Req r) {
        User me = st.me(r);
        String token = r.s("token"), no = r.need("couponNo", "请输入券号"), storeId = r.need("storeId", "请选择店铺"), sign = r.need("sign", "签名错误");
        if (token.length() < 20 || no.length() < 6 || storeId.length() < 20) throw new Refused("签名错误");
        String msg = md5(token.substring(9, 19) + no.substring(1, 5) + storeId.substring(9, 19));
        if (!md5("token=" + token + "&couponNo=" + no + "&storeId=" + storeId + "&msg=" + msg).equalsIgnoreCase(sign))
            throw new Refused("签名校验失败");
        Store s = store(storeId);
        if (!s.ownerId.equals(me.id) && !s.staff.containsKey(me.id)) throw new Refused("您没有该店铺的核销权限");
        UserCoupon uc = userCoupon(no);
        Coupon cp = st.coupons.get(uc.couponId);
        if (!cp.storeId.equals(s.id)) throw new Refused("该优惠券不属于本店");
        if (!uc.usedTime.isEmpty()) throw new Refused("该优惠券已使用");
        Long start = millis(cp.startTime);
        if (start != null && start > System.currentTimeMillis()) throw new Refused("优惠券未到使用时间");
        if (expired(cp.endTime)) throw new Refused("优惠券已过期");
        uc.usedTime = now();
        uc.verifierId = me.id;
        st.notify(st.users.get(uc.userId), 1, "优惠券已使用", "您在「" + s.name + "」的优惠券" + uc.no + "已核销", null);
        return "核销成功";
    }

    /** Coupons of a shop: type 0 sold, otherwise written off; userId narrows to one verifier. */
    private Object verificationList(Req r) {
        User me = st.me(r);
        Store s = store(r.opt("storeId").isEmpty() ? me.storeId : r.s("storeId"));
        if (!s.ownerId.equals(me.id) && !s.staff.containsKey(me.id)) throw new Refused("无权查看该店铺");
        boolean sold = r.i("type", 1) == 0;
        String by = r.opt("userId");
        List<UserCoupon> l = new ArrayList<>();
        for (UserCoupon uc : st.userCoupons.values()) {
            if (!st.coupons.get(uc.couponId).storeId.equals(s.id)) continue;
            if (!sold && (uc.usedTime.isEmpty() || (!by.isEmpty() && !by.equals(uc.verifierId)))) continue;
            l.add(uc);
        }
        l.sort(Comparator.comparing((UserCoupon uc) -> sold ? uc.buyTime : uc.usedTime).reversed());
        List<Object> rows = new ArrayList<>();
        for (UserCoupon uc : page(l, r, 20)) {
            User holder = st.users.get(uc.userId), verifier = st.users.get(uc.verifierId);
            rows.add(m("couponNo", uc.no, "name", verifier == null ? "" : verifier.nickName, "nickName", holder.nickName,
                    "portrait", st.url(holder.portrait), "price", yuan(st.coupons.get(uc.couponId).price), "signature", holder.signature,
                    "usedTime", uc.usedTime, "userId", holder.id));
        }
        return m("verificationList", rows);
    }

    // ---- city grid ------------------------------------------------------------------------------------
    private Box liveBox(String province, String city, String district, int boxNo) {
        long now = System.currentTimeMillis();
        for (Box b : st.boxes.values())
            if (b.boxNo == boxNo && b.end > now && b.province.equals(province) && b.city.equals(city) && b.district.equals(district)) return b;
        return null;
    }

    private Object getBox(Req r) {
        st.me(r);
        String p = r.need("province", "请选择区域"), c = r.need("city", "请选择区域"), d = r.need("district", "请选择区域");
        int page = Math.max(1, r.i("type", 1));
        Lord lord = st.lords.get(region(p, c, d));
        List<Object> rows = new ArrayList<>();
        for (int no = (page - 1) * 100 + 1; no <= page * 100; no++) {
            Box b = liveBox(p, c, d, no);
            if (b != null) rows.add(m("boxId", b.id, "price", String.valueOf(st.boxDayPrice(no)), "boxNo", no, "coverPic", st.url(b.coverPic)));
        }
        Map<String, Object> lordRow = null;
        if (lord != null) {
            User u = st.users.get(lord.userId);
            lordRow = m("userId", u.id, "nickName", u.nickName, "portrait", st.url(u.portrait), "signature", u.signature);
        }
        return m("lord", lordRow, "boxList", rows);
    }

    private Object buyBox(Req r) {
        User me = st.me(r);
        String p = r.need("province", "请选择区域"), c = r.need("city", "请选择区域"), d = r.need("district", "请选择区域");
        int boxNo = r.i("boxNo", 0), days = r.i("dayNum", 0);
        if (boxNo < 1) throw new Refused("格子编号错误");
        if (days < 1 || days > 365) throw new Refused("购买天数应在1到365天之间");
        String cover = st.key(r.need("coverPic", "请上传封面图片"));
        List<String> pics = st.keys(r.s("pic"));
        if (pics.size() > 9) throw new Refused("最多上传9张图片");
        long total = st.boxDayPrice(boxNo) * days;
        if (fen(r.need("price", "价格错误")) != total) throw new Refused("价格已变动，应付" + yuan(total) + "元，请刷新后重试");
        if (liveBox(p, c, d, boxNo) != null) throw new Refused("该格子已被购买");
        return st.pay(me, r.i("payMethod", -1), total, "购买格子", () -> {
            Box b = new Box();
            b.id = st.id(); b.userId = me.id; b.province = p; b.city = c; b.district = d; b.boxNo = boxNo; b.days = days;
            b.remark = r.opt("remark"); b.coverPic = cover; b.pics = pics; b.fen = total;
            b.start = System.currentTimeMillis(); b.end = b.start + days * 24L * 3600 * 1000;
            st.boxes.put(b.id, b);
            st.commissions(me, total, false, p, c, d);
        });
    }

    // ---- lords ----------------------------------------------------------------------------------------
    private Object applyLord(Req r) {
        User me = st.me(r);
        if (!me.partner) throw new Refused("请先成为城市合伙人");
        String p = r.need("province", "请选择区域"), c = r.need("city", "请选择区域"), d = r.need("district", "请选择区域");
        if (!st.knownRegion(p, c, d)) throw new Refused("该区域暂未开放");
        Lord old = st.lords.get(region(p, c, d));
        if (old != null) throw new Refused(old.userId.equals(me.id) ? "您已是该区域领主" : "该区域已有领主");
        Lord l = new Lord();
        l.name = r.need("name", "请填写真实姓名");
        l.idCard = r.need("IDCard", "请填写身份证号码");
        if (!l.idCard.matches("\\d{17}[\\dXx]")) throw new Refused("身份证号码格式不正确");
        l.photos = st.keys(r.s("IDPhoto"));
        if (l.photos.size() != 2) throw new Refused("请上传身份证正反面照片");
        l.userId = me.id; l.time = now();
        st.lords.put(region(p, c, d), l);
        st.notify(me, 1, "领主申请", "恭喜您成为" + c + d + "的领主", null);
        return "申请成功";
    }

    private Object lordInfo(Req r) {
        User me = st.me(r);
        String p = r.need("province", "请选择区域"), c = r.need("city", "请选择区域"), d = r.need("district", "请选择区域");
        Lord l = st.lords.get(region(p, c, d));
        if (l == null || !l.userId.equals(me.id)) throw new Refused("您不是该区域的领主");
        long bag = 0, box = 0, bagToday = 0, boxToday = 0;
        String today = now().substring(0, 10);
        List<Object> bags = new ArrayList<>(), boxs = new ArrayList<>();
        for (Income x : newestFirst(l.income)) {
            boolean isBag = x.kind().equals("bag");
            if (isBag) { bag += x.fen(); if (x.day().equals(today)) bagToday += x.fen(); }
            else { box += x.fen(); if (x.day().equals(today)) boxToday += x.fen(); }
            (isBag ? bags : boxs).add(m("income", yuan(x.fen()), "nickName", x.nickName(), "time", x.time()));
        }
        return m("province", p, "city", c, "district", d, "incomeSum", yuan(bag + box), "incomeTodayBag", yuan(bagToday),
                "incomeBag", yuan(bag), "incomeTodayBox", yuan(boxToday), "incomeBox", yuan(box), "bags", bags, "boxs", boxs);
    }
}
