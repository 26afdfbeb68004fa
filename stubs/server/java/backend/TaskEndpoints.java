/*
 * Part of the backend replacement (see Backend): tasks and the wallet. Each user holds ore (a
 * count) and red-packet money (fen); a claimed task reward raises them, a withdrawal lowers them.
 * Every change is kept as a bill, every withdrawal as a cash record, both listed newest first and
 * paged by `next`. Withdrawals are kept as pending: nothing is paid out.
 */
package backend;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * Wallets live in a WeakHashMap keyed by State.User, so a wallet lasts only while its User object
 * is reachable; wallet() creates one lazily under the class lock. Every balance change goes
 * through bill(), which appends a Bill with the balances before and after and returns the new
 * balance for the caller to store in money or rmb. The list handler reverses the bills so the
 * newest come first. A sign-in can be claimed once per local day (yyyyMMdd), and the timed packet
 * once every TIMED_PERIOD seconds after a claim. register stores a generated PNG at SHARE_BG so
 * that the share task's bgImgUrl can be fetched. cash/apply checks the WeChat binding, the
 * configured min and max, and the balance, in that order. It charges ore rounded up by orePrice,
 * so at 0.01 yuan per ore, 150 fen costs 150 ore. Each withdrawal is then recorded at the front of
 * the records list.
 */
public class TaskEndpoints {

    static final int SIGN_ORE = 20;
    static final int TIMED_RMB = 50;
    /** Seconds between two claims of the timed red packet. */
    static final int TIMED_PERIOD = 4 * 3600;
    static final String SHARE_BG = "cos/yingsi/task/share_bg.png";

    /** One user's wallet. */
    public static class Wallet {
        /** Ore count and red-packet fen. */
        public int money, rmb;
        public String openId = "", wechatName = "";
        /** Epoch seconds from which the timed red packet can be claimed. */
        public long timedAt = now();
        /** The day (yyyyMMdd) of the last sign-in claim. */
        public String signedOn = "";
        public final List<Bill> bills = new ArrayList<>();
        public final List<CashRecord> records = new ArrayList<>();
    }

    /** A change of one balance: category 1 ore, 2 red packet; type 1 income, 2 expense. */
    public static class Bill {
        public String text;
        public int category, type, money, moneyBefore, moneyAfter, firstTime = (int) now(), result = 1, uarId;
    }

    /** A withdrawal: money in fen; sendResult 0 pending, 1 paid, 2 failed. */
    public static class CashRecord {
        public int category, money, moneyAll, moneyFee, sendResult, firstTime = (int) now(), ucwId;
        public String code, sendResultDes = "提现处理中";
    }

    private static final Map<State.User, Wallet> WALLETS = new WeakHashMap<>();
    private static int serial;

    /** The user's wallet, empty at first. */
    public static synchronized Wallet wallet(State.User user) {
        Wallet wallet = WALLETS.get(user);
        if (wallet == null) {
            WALLETS.put(user, wallet = new Wallet());
        }
        return wallet;
    }

    static void register(Backend backend) {
        final State state = backend.state;
        state.files.put(SHARE_BG, png(660, 984));

        backend.on("task/list", call -> {
            Wallet w = wallet(call.user());
            boolean signed = today().equals(w.signedOn);
            String invite = state.baseUrl + "h5/invite?code=YS" + call.user().uId;
            List<JsonObject> list = new ArrayList<>();
            list.add(task("sign", "每日签到", "每天签到可领" + SIGN_ORE + "矿石", signed ? "" : "+" + SIGN_ORE + "矿石",
                    signed ? 0 : 1, btn(signed ? 0 : 1, signed ? "已签到" : "签到", 0), data("", "", 0)));
            list.add(task("timed", "限时红包", "每4小时可领一次红包", "+" + yuan(TIMED_RMB) + "元", 0,
                    btn(1, "领取", 2), data("", "", w.timedAt)));
            list.add(task("invite", "邀请好友", "把邀请链接发给好友", "", 0, btn(1, "去邀请", 1), data(invite, "", 0)));
            list.add(task("share", "晒图", "把专属图片分享到朋友圈", "", 0, btn(1, "去分享", 3),
                    data(invite, state.baseUrl + SHARE_BG, 0)));
            JsonObject data = new JsonObject();
            data.add("list", Backend.GSON.toJsonTree(list));
            return data;
        });
        backend.on("task/get", call -> {
            Wallet w = wallet(call.user());
            JsonObject reward = new JsonObject();
            if ("sign".equals(call.string("key"))) {
                if (today().equals(w.signedOn)) {
                    throw new Backend.ApiException(600101, "今天已经签到过了");
                }
                w.signedOn = today();
                w.money = bill(w, 1, 1, "每日签到", SIGN_ORE, w.money);
                reward.addProperty("money", SIGN_ORE);
                reward.addProperty("rmb", 0);
            } else if ("timed".equals(call.string("key"))) {
                if (now() < w.timedAt) {
                    throw new Backend.ApiException(600102, "还没到领取时间");
                }
                w.timedAt = now() + TIMED_PERIOD;
                w.rmb = bill(w, 2, 1, "限时红包", TIMED_RMB, w.rmb);
                reward.addProperty("money", 0);
                reward.addProperty("rmb", TIMED_RMB);
            } else {
                throw new Backend.ApiException(600103, "没有可领取的奖励");
            }
            return reward;
        });
        backend.on("self/account", call -> assets(wallet(call.user())));
        backend.on("self/account/list", call -> {
            int category = (int) call.number("category");
            List<JsonObject> rows = new ArrayList<>();
            for (Bill bill : wallet(call.user()).bills) {
                if (bill.category == category) {
                    rows.add(0, Backend.GSON.toJsonTree(bill).getAsJsonObject());
                }
            }
            return UserEndpoints.page(rows, call.string("next"));
        });
        backend.on("cash/wechat/get", call -> bind(wallet(call.user())));
        backend.on("cash/wechat/bind", call -> {
            Wallet w = wallet(call.user());
            if (!call.string("openid").isEmpty()) {
                w.openId = call.string("openid");
                w.wechatName = call.string("nickName");
            }
            return bind(w);
        });
        backend.on("cash/apply", call -> {
            Wallet w = wallet(call.user());
            int category = (int) call.number("category");
            int fen = (int) call.number("money");
            if (category != 1 && category != 2) {
                throw new Backend.ApiException(-1, "参数错误");
            }
            String kind = category == 1 ? "Ore" : "Rmb";
            int min = state.config.get("cash" + kind + "Min").getAsInt();
            int max = state.config.get("cash" + kind + "Max").getAsInt();
            // The ore price is yuan per ore: an ore is worth orePrice * 100 fen.
            BigDecimal fenPerOre = state.config.get("orePrice").getAsBigDecimal().movePointRight(2);
            int balance = category == 1 ? fenPerOre.multiply(BigDecimal.valueOf(w.money)).intValue() : w.rmb;
            if (w.openId.isEmpty()) {
                throw new Backend.ApiException(600201, "请先绑定微信");
            } else if (fen < min || fen <= 0) {
                throw new Backend.ApiException(600202, "单次提现不能小于" + yuan(min) + "元");
            } else if (fen > max) {
                throw new Backend.ApiException(600203, "单次提现不能大于" + yuan(max) + "元");
            } else if (fen > balance) {
                throw new Backend.ApiException(600204, "余额不足");
            }
            if (category == 1) {
                int ore = BigDecimal.valueOf(fen).divide(fenPerOre, 0, RoundingMode.CEILING).intValue();
                w.money = bill(w, 1, 2, "矿石提现", ore, w.money);
            } else {
                w.rmb = bill(w, 2, 2, "红包提现", fen, w.rmb);
            }
            CashRecord record = new CashRecord();
            record.category = category;
            record.money = record.moneyAll = fen;
            record.ucwId = ++serial;
            record.code = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", record.ucwId);
            w.records.add(0, record);
            JsonObject data = new JsonObject();
            data.add("accountInfo", assets(w));
            return data;
        });
        backend.on("cash/list", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (CashRecord record : wallet(call.user()).records) {
                rows.add(Backend.GSON.toJsonTree(record).getAsJsonObject());
            }
            return UserEndpoints.page(rows, call.string("next"));
        });
    }

    /** Keeps a bill of the change and returns the new balance. */
    private static int bill(Wallet w, int category, int type, String text, int amount, int before) {
        Bill bill = new Bill();
        bill.category = category;
        bill.type = type;
        bill.text = text;
        bill.money = amount;
        bill.moneyBefore = before;
        bill.moneyAfter = type == 1 ? before + amount : before - amount;
        bill.uarId = w.bills.size() + 1;
        w.bills.add(bill);
        return bill.moneyAfter;
    }

    private static JsonObject assets(Wallet w) {
        JsonObject json = new JsonObject();
        json.addProperty("money", w.money);
        json.addProperty("rmb", w.rmb);
        // A reward is waiting: the sign-in of today or the timed red packet.
        json.addProperty("isTaskNew", !today().equals(w.signedOn) || now() >= w.timedAt ? 1 : 0);
        return json;
    }

    private static JsonObject bind(Wallet w) {
        JsonObject json = new JsonObject();
        json.addProperty("isBind", w.openId.isEmpty() ? 0 : 1);
        json.addProperty("name", w.wechatName);
        json.addProperty("openId", w.openId);
        return json;
    }

    private static JsonObject task(String key, String name, String desc, String text, int isGet, JsonObject btn, JsonObject data) {
        JsonObject json = new JsonObject();
        json.addProperty("key", key);
        json.addProperty("name", name);
        json.addProperty("desc", desc);
        json.addProperty("icon", "");
        json.addProperty("text", text);
        json.addProperty("isGet", isGet);
        json.add("btn", btn);
        json.add("data", data);
        return json;
    }

    private static JsonObject btn(int is, String text, int type) {
        JsonObject json = new JsonObject();
        json.addProperty("is", is);
        json.addProperty("text", text);
        json.addProperty("type", type);
        return json;
    }

    private static JsonObject data(String url, String bgImgUrl, long time) {
        JsonObject json = new JsonObject();
        json.addProperty("url", url);
        json.addProperty("bgImgUrl", bgImgUrl);
        json.addProperty("time", time);
        return json;
    }

    static String yuan(int fen) {
        return String.format("%d.%02d", fen / 100, fen % 100);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /** A plain one-colour picture, the share task's background. */
    private static byte[] png(int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, 0xF5A623);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
