/*
 * Stand-in for the app's own server (the real one cannot be had): red packets (publish, find,
 * receive, details, lists), the help/share posts they carry, tags, likes, comments and replies,
 * complaints, deletes and collections.
 */
package standin;

import standin.State.*;

import java.util.*;

import static standin.State.*;

final class BagCalls {
    private final State st;

    BagCalls(State st) { this.st = st; }

    void register(Map<String, StandInServer.Call> c) {
        c.put("aid/tagList", r -> {
            int type = r.i("type", 1);
            List<Object> tags = new ArrayList<>();
            for (Tag t : st.seed.tags) if (t.type == type) tags.add(m("tagId", t.tagId, "tagName", t.tagName, "subtags", t.subtags));
            return m("tags", tags);
        });
        c.put("aid/sendBag", this::sendBag);
        c.put("aid/findRedBag", this::findRedBag);
        c.put("aid/findVipInfo", this::findVipInfo);
        c.put("aid/receiveRedBag", this::receive);
        c.put("aid/getRedBagDetail", this::detail);
        c.put("aid/receiveList", r -> {
            st.me(r);
            Bag b = st.bag(r.s("bagId"));
            List<Object> rows = new ArrayList<>();
            for (Receipt x : page(newestFirst(b.receipts), r, 100)) {
                Map<String, Object> row = st.brief(st.users.get(x.userId()));
                row.put("receiveTime", x.time());
                row.put("price", x.fen() / 100.0);
                rows.add(row);
            }
            return m("totalNum", b.receipts.size(), "receiveList", rows);
        });
        c.put("aid/like", this::like);
        c.put("aid/commentList", r -> {
            User me = st.me(r);
            Bag b = st.bag(r.s("bagId"));
            List<Comment> top = new ArrayList<>();
            for (Comment x : st.comments.values()) if (x.bagId.equals(b.id) && !x.deleted && x.parentId.isEmpty()) top.add(x);
            List<Object> rows = new ArrayList<>();
            for (Comment x : page(newestFirst(top), r, 100)) rows.add(comment(x, me, true));
            return m("commentList", rows);
        });
        c.put("aid/subCommentList", r -> {
            User me = st.me(r);
            Comment x = st.comments.get(r.s("commentId"));
            if (x == null || x.deleted) throw new Refused("评论不存在或已删除");
            return comment(x, me, true);
        });
        c.put("aid/comment", this::comment);
        c.put("aid/deleteComment", r -> {
            User me = st.me(r);
            Comment x = st.comments.get(r.s("commentId"));
            if (x == null || x.deleted) throw new Refused("评论不存在或已删除");
            Bag b = st.bags.get(x.bagId);
            if (!x.userId.equals(me.id) && !b.userId.equals(me.id)) throw new Refused("无权删除该评论");
            for (Comment y : st.comments.values()) if (y == x || y.parentId.equals(x.id)) y.deleted = true;
            return "删除成功";
        });
        c.put("aid/complain", r -> {
            User me = st.me(r);
            Bag b = st.bag(r.s("bagId"));
            if (b.userId.equals(me.id)) throw new Refused("不能投诉自己的红包");
            String row = me.id + " -> " + b.id;
            if (!st.complaints.contains(row)) st.complaints.add(row);
            return "投诉成功，我们会尽快处理";
        });
        c.put("aid/deleteRedBag", r -> {
            User me = st.me(r);
            Bag b = st.bag(r.s("publishBagId"));
            if (!b.userId.equals(me.id)) throw new Refused("只能删除自己发布的红包");
            b.deleted = true;
            st.credit(me, b.remain, "删除红包退回", false);
            b.remain = 0;
            b.left = 0;
            return "删除成功";
        });
        c.put("aid/mutualAids", this::mutualAids);
        c.put("aid/mySendBagList", r -> {
            User me = st.me(r);
            List<Bag> mine = new ArrayList<>();
            long total = 0;
            int people = 0;
            for (Bag b : st.liveBags()) if (b.userId.equals(me.id)) { mine.add(b); total += b.total; people += b.receipts.size(); }
            List<Object> rows = new ArrayList<>();
            for (Bag b : page(newestFirst(mine), r, 30)) rows.add(listRow(b));
            return m("totalMoney", yuan(total), "personNum", String.valueOf(people), "bagList", rows);
        });
        c.put("aid/myReceiveBagList", r -> {
            User me = st.me(r);
            List<Bag> got = new ArrayList<>();
            long total = 0, most = 0;
            for (Bag b : st.liveBags()) {
                Receipt x = b.receiptOf(me.id);
                if (x != null) { got.add(b); total += x.fen(); most = Math.max(most, x.fen()); }
            }
            got.sort(Comparator.comparing((Bag b) -> b.receiptOf(me.id).time()).reversed());
            List<Object> rows = new ArrayList<>();
            for (Bag b : page(got, r, 30)) rows.add(listRow(b));
            return m("totalMoney", yuan(total), "mostMoney", yuan(most), "bagList", rows);
        });
        c.put("aid/bagRecords", r -> {
            User me = st.me(r);
            int type = r.i("type", 0);
            List<Bag> mine = new ArrayList<>();
            for (Bag b : st.liveBags()) if (b.userId.equals(me.id) && b.type == type) mine.add(b);
            List<Object> rows = new ArrayList<>();
            for (Bag b : page(newestFirst(mine), r, 10)) rows.add(st.bagRow(b));
            return m("totalNum", mine.size(), "records", rows);
        });
        c.put("info/addCollect", r -> {
            User me = st.me(r);
            Bag b = st.bag(r.s("bagId"));
            for (Collect x : st.collects.values()) if (x.userId.equals(me.id) && x.bagId.equals(b.id)) return m("collectId", x.id);
            Collect x = new Collect();
            x.id = st.id(); x.userId = me.id; x.bagId = b.id; x.time = now();
            st.collects.put(x.id, x);
            return m("collectId", x.id);
        });
        c.put("info/delCollect", r -> {
            User me = st.me(r);
            Collect x = st.collects.get(r.s("collectId"));
            if (x == null || !x.userId.equals(me.id)) throw new Refused("收藏不存在");
            st.collects.remove(x.id);
            return "已取消收藏";
        });
        c.put("info/collectList", r -> {
            User me = st.me(r);
            List<Collect> mine = new ArrayList<>();
            for (Collect x : st.collects.values()) {
                Bag b = st.bags.get(x.bagId);
                if (x.userId.equals(me.id) && !b.deleted) mine.add(x);
            }
            List<Object> rows = new ArrayList<>();
            for (Collect x : page(newestFirst(mine), r, 30)) {
                Bag b = st.bags.get(x.bagId);
                Map<String, Object> row = st.bagRow(b);
                String[] src = st.source(b);
                row.putAll(m("sourceId", b.id, "collectionTime", x.time, "collectId", x.id, "sourceName", src[0], "sourcePic", src[1],
                        "lng", String.valueOf(b.lng), "lat", String.valueOf(b.lat)));
                rows.add(row);
            }
            return m("collectList", rows);
        });
    }

    // ---- publish ---------------------------------------------------------------------------------------
    private Object sendBag(Req r) {
        User me = st.me(r);
        String type = r.need("type", "红包类型错误");
        if (!type.equals("0") && !type.equals("1")) throw new Refused("红包类型错误");
        String numText = r.need("num", "请填写红包个数");
        if (!numText.matches("\\d{1,6}") || Integer.parseInt(numText) < 1) throw new Refused("红包个数必须为正整数");
        int num = Integer.parseInt(numText);
        long total = fen(r.need("price", "请填写红包金额"));
        if (total < 10L * num) throw new Refused("金额不能小于最小金额：" + yuan(10L * num) + "元");
        Double lat = num(r.opt("lat")), lng = num(r.opt("lng"));
        if (lat == null || lng == null || (lat == 0 && lng == 0)) throw new Refused("请选择红包位置");
        String scopeText = r.opt("scope").isEmpty() ? "4" : r.opt("scope");
        if (!scopeText.matches("[1-5]")) throw new Refused("红包范围错误");
        String subId = r.need("subId", "请选择分类");
        Tag tag = st.tagOfSub(subId);
        if (tag == null) throw new Refused("分类不存在");
        String addr = r.opt("linkAddr"), title = r.opt("linkTitle");
        if (!addr.isEmpty() && !addr.matches("(?i)https?://\\S+")) throw new Refused("请输入正确的链接地址");
        if (addr.isEmpty() != title.isEmpty()) throw new Refused(addr.isEmpty() ? "请填写链接地址" : "请填写链接标题");
        if (type.equals("1") && me.storeId.isEmpty()) throw new Refused("您还没有店铺，不能发布商家红包");

        Bag b = new Bag();
        b.id = st.id(); b.userId = me.id; b.type = Integer.parseInt(type); b.storeId = b.type == 1 ? me.storeId : "";
        b.remark = r.opt("remark"); b.pics = st.keys(r.s("pics"));
        if (b.pics.size() > 9) throw new Refused("最多上传9张图片");
        b.num = b.left = num; b.total = b.remain = total; b.lat = lat; b.lng = lng; b.scope = Integer.parseInt(scopeText);
        Place p = st.placeOf(lat, lng);
        b.province = r.opt("province").isEmpty() ? p.province() : r.opt("province");
        b.city = r.opt("city").isEmpty() ? p.city() : r.opt("city");
        b.district = r.opt("district").isEmpty() ? p.district() : r.opt("district");
        b.subId = subId; b.tagId = tag.tagId; b.linkTel = r.opt("linkTel"); b.linkTitle = title; b.linkAddr = addr;
        b.createTime = now();
        Coupon cp = null;
        if (b.type == 1 && !r.opt("couponPrice").isEmpty()) {
            cp = new Coupon();
            cp.id = st.id(); cp.no = st.digits(10); cp.bagId = b.id; cp.storeId = b.storeId; cp.total = num;
            cp.price = fen(r.opt("couponPrice"));
            if (cp.price <= 0) throw new Refused("优惠券金额必须大于0");
            cp.sale = Math.max(1, cp.price / 10);
            cp.startTime = r.need("couponStartTime", "请选择优惠券开始时间");
            cp.endTime = r.need("couponEndTime", "请选择优惠券结束时间");
            Long s = millis(cp.startTime), e = millis(cp.endTime);
            if (s == null || e == null || e < s) throw new Refused("优惠券有效期不正确");
            if (expired(cp.endTime)) throw new Refused("优惠券结束时间已过");
            cp.remark = r.opt("couponRemark");
            b.couponId = cp.id;
        }
        Coupon coupon = cp;
        Map<String, Object> reply = st.pay(me, r.i("payMethod", -1), total, "发布红包", () -> {
            b.live = true;
            st.bags.put(b.id, b);
            if (coupon != null) st.coupons.put(coupon.id, coupon);
            st.commissions(me, total, true, b.province, b.city, b.district);
        });
        st.bags.putIfAbsent(b.id, b);                 // Alipay / WeChat: kept as an unpaid, unlisted packet
        return reply;
    }

    // ---- the home map ----------------------------------------------------------------------------------
    private double[] where(User me, Req r) {
        Double lat = num(r.opt("lat")), lng = num(r.opt("lng"));
        if (lat == null || lng == null) throw new Refused("未获取到位置信息");
        me.lat = lat; me.lng = lng;
        return new double[]{lat, lng};
    }

    private Object findRedBag(Req r) {
        User me = st.me(r);
        double[] at = where(me, r);
        List<Object> info = new ArrayList<>(), district = new ArrayList<>(), city = new ArrayList<>(), country = new ArrayList<>();
        for (Bag b : st.liveBags()) {
            if (b.left == 0 || b.receiptOf(me.id) != null || !st.reach(b, at[0], at[1])) continue;
            String[] src = st.source(b);
            Map<String, Object> row = m("userId", b.userId, "lng", String.valueOf(b.lng), "lat", String.valueOf(b.lat),
                    "publishBagId", b.id, "bagType", b.type, "nickName", src[0], "portrait", src[1]);
            info.add(row);
            if (b.scope == 3) district.add(row);
            if (b.scope == 4) city.add(row);
            if (b.scope == 5) country.add(row);
        }
        return m("info", info, "district", district, "city", city, "country", country);
    }

    private Object findVipInfo(Req r) {
        User me = st.me(r);
        double[] at = where(me, r);
        int radius = st.visualDistance(me);
        List<Object> rows = new ArrayList<>();
        for (User u : st.users.values()) {
            if (!st.vip(u) || u.lat == null || dist(at[0], at[1], u.lat, u.lng) > radius) continue;
            Bag last = null;
            for (Bag b : st.liveBags()) if (b.userId.equals(u.id)) last = b;
            Map<String, Object> row = st.brief(u);
            row.putAll(m("lng", String.valueOf(u.lng), "lat", String.valueOf(u.lat), "publishBagId", last == null ? "" : last.id,
                    "remark", last == null ? "" : last.remark, "pics", last == null ? List.of() : st.urls(last.pics)));
            rows.add(row);
        }
        return m("vipInfo", rows);
    }

    private Object receive(Req r) {
        User me = st.me(r);
        Bag b = st.bag(r.s("publishBagId"));
        if (b.receiptOf(me.id) != null) throw new Refused("您已经领取过该红包");
        if (b.left == 0) throw new Refused("红包已被领完");
        if (me.lat == null) throw new Refused("未获取到您的位置，请稍后再试");
        if (!st.reach(b, me.lat, me.lng)) throw new Refused("您不在该红包的领取范围内");
        long fen;
        if (b.left == 1) fen = b.remain;
        else {
            long hi = Math.min(b.remain - (b.left - 1), 2 * b.remain / b.left);   // leaves at least 1 fen per share
            fen = 1 + (long) (st.rnd.nextDouble() * hi);
            fen = Math.min(fen, hi);
        }
        b.left--;
        b.remain -= fen;
        b.receipts.add(new Receipt(me.id, fen, now()));
        st.credit(me, fen, "领取红包", true);
        st.dynamic(st.users.get(b.userId), me, "领取了你的红包", b.id);
        return m("bagId", b.id);
    }

    // ---- details, likes, comments -----------------------------------------------------------------------
    private Object detail(Req r) {
        User me = st.me(r);
        Bag b = st.bag(r.s("bagId"));
        b.readNum++;
        User owner = st.users.get(b.userId);
        Receipt mine = b.receiptOf(me.id);
        Collect col = null;
        for (Collect x : st.collects.values()) if (x.userId.equals(me.id) && x.bagId.equals(b.id)) col = x;
        List<Object> receivers = new ArrayList<>();
        for (Receipt x : newestFirst(b.receipts)) {
            User u = st.users.get(x.userId());
            receivers.add(m("userId", u.id, "nickName", u.nickName, "portrait", st.url(u.portrait)));
        }
        Coupon cp = st.coupons.get(b.couponId);
        Map<String, Object> bag = m("scope", b.scope, "remark", b.remark, "isCollect", col == null ? 0 : 1,
                "pics", GSON.toJson(st.urls(b.pics)), "price", yuan(b.total), "isLike", b.likes.contains(me.id) ? 1 : 0,
                "userId", b.userId, "isCoupon", cp == null ? 0 : 1, "bagType", b.type, "stauts", b.left == 0 ? 1 : 0,
                "isVip", st.vip(owner) ? 1 : 0, "isFollow", me.follows.contains(owner.id) ? 1 : 0, "linkTel", b.linkTel,
                "linkTitle", b.linkTitle, "bagId", b.id, "createTime", b.createTime, "collectId", col == null ? "" : col.id,
                "isReceive", mine == null ? 0 : 1, "linkAddr", b.linkAddr, "money", mine == null ? "" : yuan(mine.fen()),
                "likeNum", String.valueOf(b.likes.size()), "receiveList", receivers);
        if (cp != null)
            bag.put("coupon", m("price", yuan(cp.price), "remark", cp.remark, "couponId", cp.id, "startTime", cp.startTime,
                    "endTime", cp.endTime, "salePrice", yuan(cp.sale), "isSaleOver", cp.sold >= cp.total || expired(cp.endTime) ? "1" : "0"));
        Store s = st.stores.get(b.storeId);
        Map<String, Object> store = s != null
                ? m("addr", s.province + s.city + s.district + s.detail, "logo", st.url(s.logo), "storeName", s.name, "storeId", s.id)
                : b.type == 2 ? m("addr", "", "logo", st.url(owner.portrait), "storeName", owner.nickName, "storeId", "") : null;
        return m("bag", bag, "user", st.brief(owner), "store", store);
    }

    private Object like(Req r) {
        User me = st.me(r);
        int type = r.i("type", 0), state = r.i("state", -1);
        if (state != 0 && state != 1) throw new Refused("参数错误");
        Set<String> likes;
        String bagId;
        User owner;
        if (type == 1) {
            Bag b = st.bag(r.s("sourceId"));
            likes = b.likes; bagId = b.id; owner = st.users.get(b.userId);
        } else if (type == 2) {
            Comment x = st.comments.get(r.s("sourceId"));
            if (x == null || x.deleted) throw new Refused("评论不存在或已删除");
            likes = x.likes; bagId = x.bagId; owner = st.users.get(x.userId);
        } else throw new Refused("参数错误");
        if (state == 1 && likes.add(me.id)) st.dynamic(owner, me, type == 1 ? "赞了你的红包" : "赞了你的评论", bagId);
        if (state == 0) likes.remove(me.id);
        return state == 1 ? "点赞成功" : "已取消点赞";
    }

    private Map<String, Object> comment(Comment x, User me, boolean withReplies) {
        User u = st.users.get(x.userId);
        Map<String, Object> row = m("commentId", x.id, "nickName", u.nickName, "portrait", st.url(u.portrait), "commentTime", x.time,
                "content", x.content, "userId", u.id, "isLike", x.likes.contains(me.id) ? 1 : 0);
        if (withReplies) {
            List<Object> subs = new ArrayList<>();
            for (Comment y : st.comments.values()) if (y.parentId.equals(x.id) && !y.deleted) subs.add(comment(y, me, false));
            row.put("subCommentList", subs);
        }
        return row;
    }

    private Object comment(Req r) {
        User me = st.me(r);
        Bag b = st.bag(r.s("bagId"));
        String text = r.need("content", "请输入评论内容");
        if (text.length() > 200) throw new Refused("评论不能超过200字");
        Comment x = new Comment();
        x.id = st.id(); x.bagId = b.id; x.userId = me.id; x.content = text; x.time = now();
        String parentId = r.opt("commentId");
        if (!parentId.isEmpty()) {
            Comment parent = st.comments.get(parentId);
            if (parent == null || parent.deleted || !parent.bagId.equals(b.id)) throw new Refused("评论不存在或已删除");
            x.parentId = parent.parentId.isEmpty() ? parent.id : parent.parentId;
            st.dynamic(st.users.get(parent.userId), me, "回复了你的评论", b.id);
        }
        st.comments.put(x.id, x);
        st.dynamic(st.users.get(b.userId), me, "评论了你的红包", b.id);
        return "评论成功";
    }

    // ---- help / share lists ------------------------------------------------------------------------------
    private Object mutualAids(Req r) {
        int type = r.i("type", 1);
        Double lat = num(r.opt("lat")), lng = num(r.opt("lng"));
        boolean located = lat != null && lng != null && !(lat == 0 && lng == 0);
        String word = r.opt("keyWord"), tagId = r.opt("tagId"), subId = r.opt("subId");
        List<Bag> hits = new ArrayList<>();
        for (Bag b : st.liveBags()) {
            Tag t = st.tag(b.tagId);
            if (b.type == 2 || t == null || t.type != type) continue;
            if (!tagId.isEmpty() && !tagId.equals(b.tagId)) continue;
            if (!subId.isEmpty() && !subId.equals(b.subId)) continue;
            if (located && !st.reach(b, lat, lng)) continue;
            if (!word.isEmpty() && !b.remark.contains(word) && !st.source(b)[0].contains(word)) continue;
            hits.add(b);
        }
        if ("1".equals(r.opt("orderBy")) && located) hits.sort(Comparator.comparingDouble(b -> dist(lat, lng, b.lat, b.lng)));
        else hits = newestFirst(hits);
        List<Object> rows = new ArrayList<>();
        for (Bag b : page(hits, r, 10)) {
            Store s = st.stores.get(b.storeId);
            rows.add(m("bag", m("bagId", b.id, "bagType", b.type, "createTime", b.createTime, "isCoupon", b.couponId.isEmpty() ? 0 : 1,
                            "pics", st.urls(b.pics), "remark", b.remark),
                    "user", st.brief(st.users.get(b.userId)),
                    "store", s == null ? null : m("addr", s.province + s.city + s.district + s.detail, "logo", st.url(s.logo), "storeId", s.id, "storeName", s.name)));
        }
        return m("bagList", rows);
    }

    /** A row of the sent / received lists. */
    private Map<String, Object> listRow(Bag b) {
        Map<String, Object> row = st.bagRow(b);
        String[] src = st.source(b);
        Store s = st.stores.get(b.storeId);
        User u = st.users.get(b.userId);
        row.putAll(m("bagType", String.valueOf(b.type), "lat", String.valueOf(b.lat), "lng", String.valueOf(b.lng),
                "nickName", u.nickName, "sourceName", src[0], "sourcePic", src[1], "storeName", s == null ? "" : s.name));
        return row;
    }
}
