/*
 * Stand-in for the app's own server (the real one cannot be had): accounts, SMS codes, tokens,
 * pictures, profiles, follows, wallet and withdrawals, VIP, invitations, texts, strategies,
 * feedback, messages and the region list.
 */
package standin;

import standin.State.*;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static standin.State.*;

final class AccountCalls {
    private final State st;

    AccountCalls(State st) { this.st = st; }

    void register(Map<String, StandInServer.Call> c) {
        c.put("basic/verify", this::verify);
        c.put("basic/login", this::login);
        c.put("basic/wxLogin", this::wxLogin);
        c.put("basic/bindingPhone", this::bindingPhone);
        c.put("basic/logout", r -> { st.me(r); st.tokens.remove(r.s("token")); return ""; });
        c.put("basic/OSSTemporaryAuthority", this::ossAuthority);
        c.put("basic/upload", this::upload);
        c.put("basic/checkVersion", this::checkVersion);
        c.put("info/myData", r -> st.profile(st.me(r), r.s("token")));
        c.put("info/updateData", this::updateData);
        c.put("info/queryUserInfo", this::queryUserInfo);
        c.put("info/fan", this::fan);
        c.put("info/fansList", this::fansList);
        c.put("info/userList", this::userList);
        c.put("info/wallet", r -> wallet(st.me(r), r, false));
        c.put("info/drawCashList", r -> wallet(st.me(r), r, true));
        c.put("info/drawCash", this::drawCash);
        c.put("info/bindingWx", this::bindingWx);
        c.put("info/getVIPInfo", r -> {
            List<Object> l = new ArrayList<>();
            for (Plan p : st.seed.vipPlans) l.add(m("settingId", p.settingId, "price", p.price, "during", String.valueOf(p.during)));
            return m("vip", l);
        });
        c.put("info/buyVIP", this::buyVIP);
        c.put("info/invite", r -> {
            List<User> invited = st.invited(st.me(r));
            return m("totalNum", invited.size(), "users", st.invitedRows(page(invited, r, 30)));
        });
        c.put("info/commission", r -> m("commission", st.seed.commission.commission, "inviteNum", st.seed.commission.inviteNum));
        for (String t : List.of("registrationAgreement", "latticeRule", "partnerRule", "lordAgreement", "invitationRule"))
            c.put("info/" + t, r -> text(t));
        c.put("info/vipPrivilege", r -> text("vipPrivilege"));
        c.put("info/getStrategy", r -> {
            List<Object> l = new ArrayList<>();
            for (Strategy s : st.seed.strategies)
                l.add(m("icon", st.url(s.icon), "straType", s.straType, "title", s.title, "remark", s.remark,
                        "content", s.straType == 0 || s.content.startsWith("http") ? s.content : st.base + s.content));  // a page: its path on this server
            return m("strategies", page(l, r, 10));
        });
        c.put("info/feedback", r -> {
            User me = st.me(r);
            String text = r.need("content", "请填写反馈内容");
            if (text.length() > 300) throw new Refused("反馈内容不能超过300字");
            st.feedbacks.add(me.id + ": " + text);
            return "感谢您的反馈";
        });
        c.put("index/getUnreadNum", r -> {
            User me = st.me(r);
            int red = 0, sys = 0;
            for (Msg m : me.msgs) if (!m.read) { if (m.kind == 2) red++; else sys++; }
            return m("isOpen", String.valueOf(me.isOpen), "redNum", String.valueOf(red), "systemNum", String.valueOf(sys));
        });
        c.put("index/getOpenType", r -> {
            User me = st.me(r);
            int v = r.i("isOpen", -1);
            if (v != 0 && v != 1) throw new Refused("参数错误");
            me.isOpen = v;
            return v == 0 ? "推送已开启" : "推送已关闭";
        });
        c.put("index/messages", this::messages);
        c.put("index/region", r -> region());
    }

    // ---- sign-in -------------------------------------------------------------------------------
    private Object verify(Req r) {
        String phone = r.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new Refused("手机号格式不正确");
        String code = String.format("%06d", st.rnd.nextInt(1_000_000));
        st.sms.put(phone, new Sms(code, System.currentTimeMillis()));
        // The code is only printed to this process's console, not sent as a text message, so
        // whoever tests the app reads it from the server log before calling basic/login or
        // basic/bindingPhone.
        System.out.println("[standin] SMS code for " + phone + " (type " + r.opt("type") + "): " + code);
        return "";
    }

    private void checkCode(String phone, String code) {
        Sms s = st.sms.get(phone);
        if (s == null || !s.code().equals(code)) throw new Refused("验证码错误");
        if (System.currentTimeMillis() - s.at() > 10 * 60 * 1000) throw new Refused("验证码已过期，请重新获取");
    }

    private Object login(Req r) {
        String phone = r.need("phone", "请输入手机号"), code = r.need("code", "请输入验证码");
        checkCode(phone, code);
        st.sms.remove(phone);
        User u = st.byPhone(phone);
        if (u == null) {
            u = st.newUser("用户" + phone.substring(7));
            u.phone = phone;
            u.inviterId = Objects.toString(st.pendingInvites.remove(phone), "");
        }
        return st.profile(u, st.login(u));
    }

    private Object wxLogin(Req r) {
        String openId = r.opt("openId"), unionId = r.opt("unionId");
        if (openId.isEmpty() && unionId.isEmpty()) throw new Refused("微信授权失败");
        User u = null;
        for (User x : st.users.values())
            if ((!unionId.isEmpty() && unionId.equals(x.unionId)) || (!openId.isEmpty() && openId.equals(x.openId))) u = x;
        if (u == null) {
            u = st.newUser(r.opt("nickName").isEmpty() ? "微信用户" : r.opt("nickName"));
            u.portrait = r.opt("portrait");
            u.openId = openId; u.unionId = unionId; u.wx = true;
        }
        return st.profile(u, st.login(u));
    }

    private Object bindingPhone(Req r) {
        User me = st.me(r);
        String phone = r.need("phone", "请输入手机号"), code = r.need("code", "请输入验证码");
        checkCode(phone, code);                     // the same code is then used for basic/login
        User other = st.byPhone(phone);
        if (other != null && other != me) throw new Refused("该手机号已绑定其他账号");
        if (!me.phone.isEmpty() && !me.phone.equals(phone)) throw new Refused("该账号已绑定手机号");
        me.phone = phone;
        if (me.inviterId.isEmpty()) me.inviterId = Objects.toString(st.pendingInvites.remove(phone), "");
        return st.profile(me, r.s("token"));
    }

    private Object ossAuthority(Req r) {
        st.me(r);
        String token = st.chars(64);
        st.ossTokens.add(token);
        // The keys are random strings made on each call, and the endpoint is this server's own
        // base address without its trailing slash, so uploads reach this server's basic/upload
        // handling rather than a cloud bucket.
        return m("accesskeyid", "STS." + st.chars(20), "accesskeysecret", st.chars(30), "securitytoken", token,
                "bucketName", "mutualaid", "edpPoint", st.base.substring(0, st.base.length() - 1));
    }

    private Object upload(Req r) {
        if (r.file == null) throw new Refused("请选择要上传的文件");
        String name = Objects.toString(r.fileName, "");
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
        String key = "uploadFile/" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd/HHmmss")) + "/" + st.id() + ext;
        st.objects.put(key, new Blob(r.file, r.fileType == null ? "application/octet-stream" : r.fileType));
        return m("key", key, "url", st.url(key));
    }

    private Object checkVersion(Req r) {
        Version v = st.seed.version;
        return m("id", String.valueOf(v.versionCode), "type", String.valueOf(r.i("type", 1)), "versionName", v.versionName,
                "versionCode", v.versionCode, "content", v.content, "downloadUrl", st.base + "mutualAid/download/mutualAid.apk",
                "must", r.i("versionCode", 0) < v.versionCode);
    }

    // ---- profile and follows ---------------------------------------------------------------------
    private Object updateData(Req r) {
        User me = st.me(r);
        String nick = r.s("nickName"), sex = r.s("sex"), sign = r.s("signature"), portrait = r.s("portrait");
        if (nick != null) {
            if (nick.isEmpty()) throw new Refused("昵称不能为空");
            if (nick.length() > 20) throw new Refused("昵称不能超过20个字");
        }
        if (sex != null && !sex.equals("0") && !sex.equals("1")) throw new Refused("性别参数错误");
        if (sign != null && sign.length() > 30) throw new Refused("签名不能超过30个字");
        if (nick != null) me.nickName = nick;
        if (sex != null) me.sex = sex;
        if (sign != null) me.signature = sign;
        if (portrait != null && !portrait.isEmpty()) me.portrait = st.key(portrait);
        if (r.s("province") != null) { me.province = r.opt("province"); me.city = r.opt("city"); me.district = r.opt("district"); }
        return st.profile(me, r.s("token"));
    }

    private Object queryUserInfo(Req r) {
        User me = st.me(r);
        User u = r.opt("userId").isEmpty() ? me : st.user(r.s("userId"));
        if (u != me) {
            u.visitNum++;
            u.visitors.remove(me.id);
            u.visitors.put(me.id, now());
        }
        List<Object> visits = new ArrayList<>(), bags = new ArrayList<>();
        for (String id : newestFirst(u.visitors.keySet())) visits.add(st.brief(st.users.get(id)));
        List<Bag> own = new ArrayList<>();
        for (Bag b : st.liveBags()) if (b.userId.equals(u.id)) own.add(b);
        for (Bag b : page(newestFirst(own), r, 30)) bags.add(st.bagRow(b));
        return m("nickName", u.nickName, "portrait", st.url(u.portrait), "signature", u.signature, "phone", u == me ? u.phone : "",
                "userId", u.id, "isFollow", me.follows.contains(u.id) ? 1 : 0, "visitNum", u.visitNum, "fansNum", st.fans(u),
                "sex", Integer.parseInt(u.sex), "visits", visits.subList(0, Math.min(20, visits.size())), "bags", bags, "storeId", u.storeId);
    }

    private Object fan(Req r) {
        User me = st.me(r);
        User u = st.user(r.need("userId", "请选择用户"));
        if (u == me) throw new Refused("不能关注自己");
        switch (r.i("type", 0)) {
            case 1 -> { if (me.follows.add(u.id)) st.dynamic(u, me, "关注了你", null); return "关注成功"; }
            case 2 -> { me.follows.remove(u.id); return "已取消关注"; }
            default -> throw new Refused("参数错误");
        }
    }

    private Object fansList(Req r) {
        User me = st.me(r);
        List<User> l = new ArrayList<>();
        int type = r.i("type", 1);
        if (type == 1) for (String id : newestFirst(me.follows)) l.add(st.users.get(id));
        else if (type == 2) { for (User u : st.users.values()) if (u.follows.contains(me.id)) l.add(u); }
        else throw new Refused("参数错误");
        List<Object> rows = new ArrayList<>();
        for (User u : page(l, r, 20)) rows.add(st.brief(u));
        return m("fansList", rows);
    }

    private Object userList(Req r) {
        st.me(r);
        String q = r.need("search", "请输入用户ID或手机号");
        List<Object> rows = new ArrayList<>();
        List<User> hits = new ArrayList<>();
        for (User u : st.users.values())
            if (!u.platform && (u.id.equals(q) || (!u.phone.isEmpty() && u.phone.contains(q)))) hits.add(u);
        for (User u : page(hits, r, 20)) rows.add(st.brief(u));
        return m("user", rows);
    }

    // ---- wallet ------------------------------------------------------------------------------------
    private Object wallet(User me, Req r, boolean draws) {
        List<Object> rows = new ArrayList<>();
        for (Entry e : page(newestFirst(draws ? me.draws : me.wallet), r, 20))
            rows.add(m("price", (e.fen() > 0 && !draws ? "+" : "") + yuan(e.fen()), "remark", e.remark(), "time", e.time()));
        return m("balance", yuan(me.balance), "income", yuan(me.income), "details", draws ? List.of() : rows,
                "drawCashList", draws ? rows : List.of());
    }

    private Object drawCash(Req r) {
        User me = st.me(r);
        if (!me.wx) throw new Refused("请先绑定微信");
        long fen = fen(r.need("money", "请输入提现金额"));
        if (fen <= 0) throw new Refused("提现金额必须大于0");
        if (fen > me.balance) throw new Refused("可提现余额不足");
        st.debit(me, fen, "提现");
        me.draws.add(new Entry(fen, "提现申请，待后台确认", now()));
        st.notify(me, 1, "提现申请", "您申请提现" + yuan(fen) + "元，待后台确认", null);
        return "提交成功,待后台确认";
    }

    private Object bindingWx(Req r) {
        User me = st.me(r);
        String openId = r.opt("openId"), uid = r.opt("uid");
        if (openId.isEmpty() && uid.isEmpty()) throw new Refused("微信授权失败");
        for (User x : st.users.values())
            if (x != me && ((!uid.isEmpty() && uid.equals(x.unionId)) || (!openId.isEmpty() && openId.equals(x.openId))))
                throw new Refused("该微信已绑定其他账号");
        me.wx = true;
        if (!openId.isEmpty()) me.openId = openId;
        if (!uid.isEmpty()) me.unionId = uid;
        return "绑定成功";
    }

    private Object buyVIP(Req r) {
        User me = st.me(r);
        String id = r.need("settingId", "请选择会员套餐");
        Plan plan = null;
        for (Plan p : st.seed.vipPlans) if (p.settingId.equals(id)) plan = p;
        if (plan == null) throw new Refused("会员套餐不存在");
        int months = plan.during;
        return st.pay(me, r.i("payMethod", -1), fen(plan.price), "购买会员", () -> {
            LocalDateTime from = LocalDateTime.ofInstant(new Date(Math.max(me.vipEnd, System.currentTimeMillis())).toInstant(), ZoneId.systemDefault());
            me.vipEnd = from.plusMonths(months).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() / 1000 * 1000;
            st.notify(me, 1, "会员开通成功", "您的会员有效期至" + time(me.vipEnd), null);
        });
    }

    // ---- invitations, texts, messages, regions ----------------------------------------------------------
    private Object text(String name) {
        Text t = st.seed.texts.get(name);
        return m("info", m("content", t.content, "remark", t.remark));
    }

    private Object messages(Req r) {
        User me = st.me(r);
        int type = r.i("type", 0);
        if (type != 1 && type != 2) throw new Refused("参数错误");
        List<Msg> l = new ArrayList<>();
        for (Msg m : me.msgs) if (m.kind == type) l.add(m);
        List<Object> rows = new ArrayList<>();
        for (Msg m : page(newestFirst(l), r, 30)) {
            m.read = true;
            rows.add(m("id", m.id, "title", m.title, "content", m.content, "time", m.time, "portrait", m.portrait, "type", m.type, "direction", m.direction));
        }
        return m("messages", rows);
    }

    private Object region() {
        List<Object> provinces = new ArrayList<>();
        Map<String, Map<String, List<Object>>> tree = new LinkedHashMap<>();
        for (Place p : st.places)
            tree.computeIfAbsent(p.province(), k -> new LinkedHashMap<>()).computeIfAbsent(p.city(), k -> new ArrayList<>()).add(p.district());
        int pi = 0;
        for (var pe : tree.entrySet()) {
            pi++;
            List<Object> cities = new ArrayList<>();
            int ci = 0;
            for (var ce : pe.getValue().entrySet()) {
                ci++;
                List<Object> districts = new ArrayList<>();
                int di = 0;
                for (Object d : ce.getValue()) districts.add(m("id", String.valueOf(pi * 10000 + ci * 100 + ++di), "name", d));
                cities.add(m("id", String.valueOf(pi * 10000 + ci * 100), "name", ce.getKey(), "district", districts));
            }
            provinces.add(m("id", String.valueOf(pi * 10000), "name", pe.getKey(), "city", cities));
        }
        return m("province", provinces);
    }
}
