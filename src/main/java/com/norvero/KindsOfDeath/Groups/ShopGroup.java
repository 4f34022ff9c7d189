/*
 * Builds and runs the in-game shop as one shared scene2d group with two pages of six panels each:
 * coin packs priced in dollars and tools priced in coins, switched by two tab images through
 * setIsCoinScreen. addShopAction puts the group on a ZStage, adds the separate coin and heart
 * panels above it, and refreshes tool counts and can-buy looks. removeShopAction takes it off
 * again. Buying goes through buyTool, which charges coins with addCoin and credits the tool with
 * addTool. addTool either raises a capped count in Settings.data or applies the tool at once
 * through usedTool. On every act call the video-ad coin button is brought back in step with ad
 * readiness.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.helper.DoodleAds;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.DoodleActivity;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ShiningImage;
import com.norvero.Resource.Resource;
import com.norvero.util.Energy;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class ShopGroup extends Group {
    // 商城UI界面

    private int ToolWithNumberCnt = Settings.MaxToolWithNumberCnt; // 设置的带有数量的道具个数

    private Group coinPanel;
    private HeartShowPanel heartPanel;

    private Group coinGroup, toolGroup;
    /**
     * Starts false, so the constructor's setIsCoinScreen(true) passes the equality check and
     * really sets up the coin page.
     */
    private boolean isCoinScreen; // 硬币界面状态
    private Image coinButton, toolButton;
    private Image dark;

    private ToolItemPanel[] tools;
    private ToolItemPanel[] coins;
    private ZStage stage;

    /**
     * itemNames, tollIntroduce and toolPrice are indexed by tool id 0 to 5, while dollarPrice is
     * indexed by coin pack id.
     */
    private String[] itemNames = {"energyFull", "energyMin", "toolDoubleScore", "coinGame", "energyEddless", "deathBook"}; // 道具的名字
    private String[] dollarPrice = {"1.99", "4.99", "9.99", "19.99", "49.99", "99.99"};
    private String[] tollIntroduce = {"Fill up lives", "Unlimited lives in\n30 minutes", "Double scores in\nthe round", "Unlock more levels",
            "Unlimited lives\nforever", "Replay all the un-\nlocked ways to die"};
    /**
     * Entry 3 can be replaced at runtime by setExtendIslandPrice.
     */
    private int[] toolPrice = {80, 200, 20, 500, 999, 999}; // 金币购买时的价格

    private JumpCoinGroup jumpCoin;

    /**
     * Checked and then cleared by the next removeShopAction.
     */
    private boolean isRemoveAll; // 是否将信息也删除
    private ShiningImage adCoin;

    /**
     * Created lazily. Once dispose clears it, the next getInstance builds a whole new UI.
     */
    private static ShopGroup instance = null;

    public static ShopGroup getInstance() {
        if (instance == null) {
            instance = new ShopGroup();
        }
        return instance;
    }

    /**
     * Unlike getInstance, this never creates the group, so it returns null before first use or
     * after dispose.
     */
    public static ShopGroup getRealShopGroup() {
        return instance;
    }


    public static void dispose() {
        instance = null;
    }

    public void setJumpCoinGroup(JumpCoinGroup jumpCoin) {
        this.jumpCoin = jumpCoin;
    }

    public void setIsRemoveAll(boolean isRemoveAll) {
        this.isRemoveAll = isRemoveAll;
    }

    public void setStage(ZStage stage) {
        this.stage = stage;
    }

    private ShopGroup() {
        setTransform(false);
        setSize(480, 720);
        createUi();
        setIsCoinScreen(true);
        setIsRemoveAll(false);
    }

    /**
     * Only the coin pack panels receive the game; the tool panels do not.
     */
    public void setGame(MyGame game) {
        if(coins != null){
            for(int i = 0; i < coins.length; i++){
                if(coins[i] != null){
                    coins[i].setGame(game);
                }
            }
        }
    }

    /**
     * The ad state last applied to adCoin's look. It starts true to match the shine action that
     * createBg adds.
     */
    private boolean preAdState = true;

    /**
     * Works in two phases across frames. While the flag equals preAdState, it only flips the flag
     * when ad readiness disagrees with it. On a later call the flag differs from preAdState, so
     * the else branch records it and restyles adCoin. Example: ads stop being ready while both are
     * true; the first call sets the flag false, and the next call sets preAdState false and greys
     * adCoin with no shine.
     */
    private void updateUnityAdState() {
        if (MyGame.isShowUnityAds == preAdState) {
            if (DoodleAds.isVideoAdsReady() && !preAdState) {
                MyGame.isShowUnityAds = true;
            } else if (!DoodleAds.isVideoAdsReady() && preAdState) {
                MyGame.isShowUnityAds = false;
            } else {
                return;
            }
        } else {
            preAdState = MyGame.isShowUnityAds;
            if (!MyGame.isShowUnityAds) {
                adCoin.setColor(Color.GRAY);
                adCoin.removeShineAction();
            } else {
                adCoin.setColor(Color.WHITE);
                adCoin.addShineAction();
            }
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateUnityAdState();
    }

    public void addShopAction(ZStage stage) {
        // The dim backdrop shows only when the stage already reports a page other than NONE.
        if (stage.PageSee() == ZStage.KindOfScreen.NONE) dark.setVisible(false);
        else dark.setVisible(true);

        setStage(stage);
        stage.PageIn(ZStage.KindOfScreen.SHOP);
        stage.addActor(this);
        // Added after the shop so both panels are drawn on top of it.
        if (coinPanel != null && heartPanel != null) {
            stage.addActor(coinPanel);
            stage.addActor(heartPanel);
        }

        // Paired with addPageOut(2) in removeShopAction.
        MyGame.addPageIn(2);

        updateData();// 更新数值
        // 更新道具状态图
        for (int i = 0; i < 6; i++) {
            setToolCanBuy(i, isToolCanBuy(i));
        }
    }

    private void setToolCanBuy(int id, boolean isCanBuy) {
        tools[id].setToolCanBuy(isCanBuy);
    }

    /**
     * Uses the stage stored by an earlier setStage or addShopAction(ZStage) call.
     */
    public void addShopAction() {
        addShopAction(stage);
    }

    public void removeShopAction(ZStage stage) {
        stage.PageOut();
        remove();

        MyGame.addPageOut(2);

        // Stops panel actions, such as those started by addToolShowAction, so they don't keep
        // running while the shop is off stage.
        for (int i = 0; i < tools.length; i++) {
            tools[i].clearActions();
        }
        if (isRemoveAll) {
            coinPanel.remove();
            heartPanel.remove();
            setIsRemoveAll(false);
        }
    }


    /**
     * The arrays must exist before createItems fills them. createBg runs first, so its actors sit
     * beneath the item groups.
     */
    private void createUi() {
        tools = new ToolItemPanel[6];
        coins = new ToolItemPanel[6];

        createBg();
        createItems();
    }

    private ZLabel coinLabel;


    private void createBg() {
        dark = getImage("dark", 0, 0);
        // Stretched to 480x800, which is taller than the group's own 720 height.
        dark.setSize(480, 800);
        dark.getColor().a = 0.7f;


        Image gift = getImage("achieveGift", 480 - 107, 720 - 73);
        Image gold = getImage("achieveGold", 248, 651);
        Image coinimage = getImage("shopBgColor", 14, 26, 452, 614);


        gold.setTouchable(Touchable.disabled);
        gift.setTouchable(Touchable.disabled);


        //bg
        BoardBgGroup bggp = new BoardBgGroup();
        bggp.setPosition(6, 8);
        bggp.setShowSize(480 - 12, 800 - 80);

        // The coin tab starts in its pressed look, matching the coin page the constructor selects.
        coinButton = getImage("shopButtonDown", 201.5f, 639);
        toolButton = getImage("shopButtonUp", 333.5f, 639);


        adCoin = new ShiningImage(Resource.MenuAsset.findRegion("adCoin"), Resource.MenuAsset.findRegion("shining"));
        adCoin.setPosition(22, 642);
        adCoin.addShineAction();

        // heartPanel and coinPanel are never children of this group. addShopAction adds them to
        // the stage itself at these y=741 positions.
        heartPanel = new HeartShowPanel();
        heartPanel.setPosition(117, 741);
        coinPanel = new Group();
        coinPanel.setSize(160, 60);

        coinPanel.setPosition(305, 741);
        Image hb = getImage("numberBg", 25, 3);
        Image hr = getImage("gold", 0, 0);
        Image ad = getImage("plusButton", 122, 3);
        coinPanel.addActor(hb);
        coinPanel.addActor(hr);
        coinPanel.addActor(ad);
        // The first text is replaced at once by updateCoinLabel, which applies the "k" format.
        coinLabel = new ZLabel("" + Settings.data.coinCount, 84, 15, Resource.font1.getFont(), Color.WHITE, 1f, true);
        updateCoinLabel();
        coinPanel.addActor(coinLabel);

        ZButton back = new ZButton(getImage("backButton", 18, 741)) {
            @Override
            public void touchOver() {
                removeShopAction(stage);
                super.touchOver();
            }
        };


        // Tapping the life panel opens the shop on the tool page and plays the show action on tool
        // panels 0, 1 and 4.
        new ZButton(heartPanel) {
            @Override
            public void touchOver() {
                setIsCoinScreen(false);
                addShopAction(stage);
                addToolShowAction(0);
                addToolShowAction(1);
                addToolShowAction(4);
                super.touchOver();
            }
        };

        // Tapping the coin panel opens the shop on the coin pack page.
        new ZButton(coinPanel) {
            @Override
            public void touchOver() {
                setIsCoinScreen(true);
                addShopAction(stage);

                super.touchOver();
            }
        };

        // touchDown returns true only for the first pointer and only while ads are shown, so
        // touchUp only arrives for a real press.
        adCoin.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                if (!MyGame.isShowUnityAds) return false;

                adCoin.setColor(Color.GRAY);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                adCoin.setColor(Color.WHITE);
                // A release outside the image cancels the press. Otherwise the reward flag is set
                // before the video ad is requested.
                if (x < 0 || x > adCoin.getWidth() || y < 0 || y > adCoin.getHeight())
                    return;

                MyGame.isUnityAdAddMoney = true;

                DoodleAds.showVideoAds();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        // Both tab listeners switch pages on press and return false, so they never capture the
        // touch.
        coinButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                setIsCoinScreen(true);
                AndroidGame.playSound("sound/anjian.ogg");
                return false;
            }
        });

        toolButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (pointer != 0) {
                    return false;
                }
                setIsCoinScreen(false);
                AndroidGame.playSound("sound/anjian.ogg");
                return false;
            }
        });

        addActor(dark);
        addActor(bggp);
        addActor(coinimage);


        addActor(coinButton);
        addActor(toolButton);

        addActor(gold);
        addActor(gift);

        addActor(adCoin);

        addActor(back.getActor());
    }

    public Group getCointPanel() {
        return coinPanel;
    }

    public Group getEgPanel() {
        return heartPanel;
    }

    public void updateEgLabel() {
        heartPanel.updateEgLabel();
    }

    public void updateCoinLabel() {
        updateCoinUi(Settings.data.coinCount);
    }

    /**
     * Counts above Settings.MaxCoinCnt are shown in whole thousands with integer division; for
     * example, 12345 becomes "12k".
     */
    public void updateCoinUi(int coinCnt) {
        // Returns quietly if called before createBg has built the label.
        if (coinLabel == null) return;
        if (coinCnt > Settings.MaxCoinCnt) {
            coinLabel.setText(coinCnt / 1000 + "k");
        } else {
            coinLabel.setText("" + coinCnt);
        }

    }

    /**
     * Both pages use the same layout: rows are 102 px apart from y=538 down, so row 5 sits at
     * y=28.
     */
    private void createItems() {
        coinGroup = new Group();
        coinGroup.setTransform(false);
        toolGroup = new Group();
        toolGroup.setTransform(false);


        // coin
        ToolItemPanel imp;
        for (int i = 0; i < 6; i++) {
            imp = createItemPanel(true, i, 23, 538 - i * 102);
            coins[i] = imp;

            coinGroup.addActor(imp);
        }

        // tool
        for (int i = 0; i < 6; i++) {
            imp = createItemPanel(false, i, 23, 538 - i * 102);
            tools[i] = imp;
            toolGroup.addActor(imp);
        }
        addActor(coinGroup);
        addActor(toolGroup);
    }

    public void addToolShowAction(int id) {
        tools[id].addShowAction();
    }

    /**
     * Coin panels get the region "coin1" to "coin6" and a SKU by index, and the last flag is false
     * only for the first pack. Tool panels pass true only for ids below ToolWithNumberCnt, the
     * tools that carry a count, and add the intro text.
     */
    private ToolItemPanel createItemPanel(boolean isCoin, int id, float x,
                                          float y) {
        ToolItemPanel imp = new ToolItemPanel(isCoin);
        imp.setID(id);
        if (isCoin) {
            imp.createUi("coin" + (id + 1), DoodleActivity.SKU_NUM[id],
                    dollarPrice[id], (id > 0));
        } else {
            if (id < ToolWithNumberCnt) {
                imp.createUi(itemNames[id % itemNames.length], 0, "" + toolPrice[id],
                        true);
            } else {
                imp.createUi(itemNames[id % itemNames.length], 0, "" + toolPrice[id],
                        false);
            }

            imp.addToolName(tollIntroduce[id]);
        }
        imp.setPosition(x, y);
        return imp;
    }

    /**
     * Only counted tools have a count label to refresh.
     */
    public void updateData() {
        for (int i = 0; i < ToolWithNumberCnt; i++) {
            updateToolUi(i);
        }
    }

    /**
     * Returns false and does nothing when the requested page is already shown. Otherwise it swaps
     * the pressed and unpressed tab images and the visible group.
     */
    public boolean setIsCoinScreen(boolean isCoin) {
        if (isCoinScreen == isCoin) return false;
        isCoinScreen = isCoin;
        if (isCoinScreen) {
            coinButton.setDrawable(new TextureRegionDrawable(
                    Resource.MenuAsset.findRegion("shopButtonDown")));
            toolButton.setDrawable(new TextureRegionDrawable(
                    Resource.MenuAsset.findRegion("shopButtonUp")));
            coinGroup.setVisible(true);
            toolGroup.setVisible(false);
        } else {
            coinButton.setDrawable(new TextureRegionDrawable(
                    Resource.MenuAsset.findRegion("shopButtonUp")));
            toolButton.setDrawable(new TextureRegionDrawable(
                    Resource.MenuAsset.findRegion("shopButtonDown")));
            coinGroup.setVisible(false);
            toolGroup.setVisible(true);
        }
        return true;
    }

    private Image getImage(String fileName, float x, float y) {
        Image bg = new Image(Resource.MenuAsset.findRegion(fileName));
        bg.setPosition(x, y);
        return bg;
    }

    private Image getImage(String fileName, float x, float y, float width, float height) {
        Image bg = new Image(Resource.MenuAsset.findRegion(fileName));
        bg.setPosition(x, y);
        bg.setSize(width, height);
        return bg;
    }

    /**
     * Refuses any change that would leave the balance negative, and then nothing changes. Example:
     * a balance of 50 with delta -80 gives -30, so it returns false. The sound plays only on
     * gains, and the label and jump-coin display follow the new balance.
     */
    public boolean addCoin(int delta) {
        int coinCnt = Settings.data.coinCount + delta;
        if (coinCnt < 0)
            return false;

        if (delta > 0) AndroidGame.playSound("sound/jinbihuode.ogg");
        Settings.data.coinCount = coinCnt;
        updateCoinUi(coinCnt);
        if (jumpCoin != null)
            jumpCoin.update();
        return true;
    }

    public boolean buyTool(int id) {
        // Rejects ids outside 0 to 5, and rejects counted tools already at Settings.MaxToolCnt.
        if (id < 0 || id >= 6) return false;
        if (id < Settings.MaxToolWithNumberCnt) {
            if (Settings.data.toolitemCnt[id] >= Settings.MaxToolCnt)
                return false;
        }

        if (id < toolPrice.length) {
            // Example: with 100 coins, buying tool 0 at 80 leaves 20 and adds one to its count.
            // With too few coins, the shop switches to the coin pack page so the player can buy
            // coins instead.
            if (addCoin(-toolPrice[id % toolPrice.length])) {
                addTool(id, 1);
                FlurryCounter.flurryLog_BugToolCnt(id % toolPrice.length);

                // Greys the panel as soon as this purchase makes the tool unbuyable, such as a
                // count that reached the cap.
                if (!isToolCanBuy(id)) {
                    setToolCanBuy(id, false);
                }
                return true;
            } else {
                setIsCoinScreen(true);
                return false;
            }
        }
        return true;
    }

    /**
     * Both the price array and the panel are updated, so buyTool charges the same price that is
     * shown.
     */
    public void setExtendIslandPrice(int price) {
        toolPrice[3] = price;
        tools[3].setPrice(price);
    }

    /**
     * Tools 0 and 1 are blocked once isUsedTool[1] is set (tool 4 sets it), and tools 0 to 2 are
     * blocked at the count cap. Tool 3 is blocked once used or while its count is not zero. Tools
     * 4 and 5 are blocked once isUsedTool[1] or isUsedTool[2] is set. Every other id counts as
     * buyable.
     */
    private boolean isToolCanBuy(int id) {
        if (id < 3) {
            if (id < 2 && Settings.data.isUsedTool[1] == true)
                return false;
            if (Settings.data.toolitemCnt[id] >= Settings.MaxToolCnt)
                return false;
        } else if (id == 3) {
            if (Settings.data.isUsedTool[0] == true
                    || Settings.data.toolitemCnt[id] != 0) {
                return false;
            }
        } else if (id < 3 + 3) {
            if (Settings.data.isUsedTool[id - 3])
                return false;
        }
        return true;
    }

    public void addTool(int id, int delta) {

        // Counted ids only gain stock; any other id is applied at once through usedTool.
        if (id < Settings.MaxToolWithNumberCnt) {
            // Tools 0 to 2 add delta capped at Settings.MaxToolCnt, so a count one below the cap
            // plus 5 ends at the cap. The sound plays only when there was room.
            if (id < 3
                    && Settings.data.toolitemCnt[id] < Settings.MaxToolCnt) {
                AndroidGame.playSound("sound/giftGot.ogg");
                Settings.data.toolitemCnt[id] = Math.min(
                        Settings.data.toolitemCnt[id] + delta,
                        Settings.MaxToolCnt);

            } else if (id == 3
                    && Settings.data.toolitemCnt[id] < 1) {
                AndroidGame.playSound("sound/giftGot.ogg");
                Settings.data.toolitemCnt[id] = Math.min(
                        Settings.data.toolitemCnt[id] + delta, 1);// 最多只买一次
            }
            // Runs even when nothing was added, keeping the panel in step with the stored count.
            updateToolUi(id);
        } else {
            usedTool(id);
        }
    }

    public void updateToolUi(int id) {
        // Tools without a count have no label to set.
        if (id < ToolWithNumberCnt)
            tools[id].setCnt(Settings.data.toolitemCnt[id]);
    }

    /**
     * Counted tools with no stock fail at once. Tool 0 is used only when isMinScrolling is false,
     * and tool 1 only when add30Min succeeds. Tools 2 and 3 are always used. Tools 4 and 5 set
     * ownership flags without touching counts. The method returns true and plays a sound only when
     * the tool was used.
     */
    public boolean usedTool(int id) {
        if (id < Settings.MaxToolWithNumberCnt
                && Settings.data.toolitemCnt[id] <= 0)
            return false;

        boolean isUse = false;

        if (id == 0) {// 体力
            if (Energy.getInstance().isMinScrolling() == false) {
                // Adds 5 energy and uses up one count.
                Energy.getInstance().addMore(5);
                Settings.data.toolitemCnt[id]--;
                isUse = true;
            }
        } else if (id == 1) {
            if (Energy.getInstance().add30Min() == true) {
                Settings.data.toolitemCnt[id]--;
                isUse = true;
            }
        } else if (id == 2) {// 双倍积分
            Settings.data.toolitemCnt[id]--;
            isUse = true;
        } else if (id == 3) {// 死亡之书
            Settings.data.toolitemCnt[id]--;
            Settings.data.isUsedTool[0] = true;
            // Raises the death book refresh flag so it can update.
            MyGame.isUpdateDeathBook = true;
            isUse = true;
        } else if (id == 4) {// energyEdless
            AchieveManagement.getInstance().addComplete(17);
            // Greys tools 0 and 1 at once, matching isToolCanBuy's check of isUsedTool[1].
            tools[0].setToolCanBuy(false);
            tools[1].setToolCanBuy(false);
            Settings.data.isUsedTool[1] = true;
            isUse = true;
            MyGame.isAchiveChanged = true;
        } else if (id == 5) {
            AchieveManagement.getInstance().addComplete(16);
            Settings.data.isUsedTool[2] = true;
            isUse = true;
            MyGame.isUpdateDeathBook = true;
            MyGame.isAchiveChanged = true;
        }
        if (isUse) {
            AndroidGame.playSound("sound/giftUse.ogg");
            return true;
        }
        return false;
    }
}
