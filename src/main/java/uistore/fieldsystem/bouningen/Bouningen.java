/*
 * Runs an animated live wallpaper: the bou layer walks, steps, sleeps and warps over a themed or
 * picked background, and a phase with the bou2 and dog layers can take over for a while.
 * startAction builds the layers once, and reStartAction maps the preview size into a 1024-unit
 * image space. roopAction runs each frame: it eases the background, applies pending settings,
 * rebuilds the scene when mStart_flag is set, sums idle time and then advances either mfPattern or
 * mfPatternDog. touchAction only sets flags and a target point, which the pattern methods read on
 * the next frame. Progress is kept in integer codes, mBou_ptn for bou and mDog_ptn for the dog
 * phase, each naming which MyContent sub-layer plays and how positions change.
 */
package uistore.fieldsystem.bouningen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;

import java.io.File;
import java.util.Random;

import jp.co.fieldsystem.livewallpaper_lib.MyContent;
import jp.co.fieldsystem.livewallpaper_lib.MyWallpaperService;

//＜アクティビティ＞---------------------------------------------------------------
public class Bouningen extends MyWallpaperService {
	
	/**
	 * Returned by prefName as the name of the preference store that every readIntData,
	 * readBooleanData and save call of the engine works with.
	 */
	public static String SHARED_PREFS_NAME = "uistore.fieldsystem.bouningen";
	
	//エンジンの定義
	@Override
	public WallpaperService.Engine onCreateEngine() {
		// All animation state lives in the returned ActionEngine, so each new engine starts again
		// from the field defaults declared below.
		return new ActionEngine(getApplicationContext());
	}
	//---------------------------------------------------------------------------
	//＜エンジン＞---------------------------------------------------------------
	class ActionEngine extends MyEngine {
	//---------------------------------------------------------------------------
	//＜変数メモ＞---------------------------------------------------------------
	//画面サイズ、スケール、xy座標、スピードなど座標に対しての移動量
	//回数、時間、タイマー、状態など大雑把な時間に対しての処理減量
	//時間、カウンターなど短い時間に対しての処理減量
	//選択されたテーマなど設定値
	//フラグなど条件分岐切り替え
	
	//＜変数＞-------------------------------------------------------------------
	//画像サイズ
	  private static final int DW = 1024;
	  /**
	   * DW and DH define the 1024 x 1024 image space that every position, bound and background
	   * bitmap here uses; reStartAction scales preview pixels into it.
	   */
	  private static final int DH = 1024;
	  /**
	   * Passed wherever a move type or offset of zero is wanted, as in setMoveTypeX(none) and
	   * getMoveTypeX(x, none).
	   */
	  private static final float none = 0.0f;
	//設定関係
	  private int MW = 1000;
	  /**
	   * Orientation last seen by mfEasing; when getOrientation returns something else, the
	   * background jumps straight to its target instead of easing toward it.
	   */
	  private int mOrient = 99;
	  /**
	   * Starts true so the first frame applies settings through mfSettings; prefChangeAction
	   * raises it again, and only a pass of mfSettings with storage mounted clears it.
	   */
	  private boolean mSetting_flag = true;
	  private int mBg_theme = 1;//テーマ番号
	  private int mColor = 0xff333333;
	  /**
	   * cw and cy are the centre of the visible area in image units; mDog_toEndX and mDog_toEndY
	   * are the distances still left on each axis while the dog walks to bou2 or to a touch point.
	   */
	  private float cw,cy,mDog_toEndX, mDog_toEndY;
	  private Bitmap mBg_pick = null;
	  /**
	   * The _bak values hold what mfSettings applied last, so the gallery bitmap is swapped in
	   * only when the check or the path differs from that.
	   */
	  private boolean mPickCheck = false,mPickCheck_bak = true;
	  private String mPickSet = null, mPickSet_bak = null;
	//マイコンテント
	  MyContent myBg,myBou,myBou2,myDog;//MyContentをそれぞれ宣言
	  /**
	   * Sub-layers of bou per animation group: A holds action patterns 1 to 17, B sleep 1 and 2, C
	   * steps 1 to 4, D warp-out 1 to 4 and E warp-in 1 to 4. Slot 0 of each array stays null,
	   * which is why every loop over these arrays starts at 1.
	   */
	  MyContent[] myBouA = new MyContent[18];//MyContentを指定数用意
	  MyContent[] myBouB = new MyContent[3];
	  MyContent[] myBouC = new MyContent[5];
	  MyContent[] myBouD = new MyContent[5];
	  MyContent[] myBouE = new MyContent[5];
	//ランダム
	  Random Rand = new Random();
	//表示範囲
	  private float ch = 400 ,right = 480, top = 0, bottom = 800; 
	//共通変数　移動量　画像番号　判定　スピード
	  private float mX, mY;
	  /**
	   * mBou_w is the width kept clear of the right wall in the checks against right - mBou_w;
	   * mActionCount counts chosen actions and decides when the dog phase starts or ends.
	   */
	  private int mBou_w = 100 ,mActionCount;
	  /**
	   * Codes: 1 to 17 play myBouA, 101 and 102 sleep, 201 to 204 step, 301 to 304 warp out, 401
	   * to 404 warp in, and 1001 and 1017 are the second halves of patterns 1 and 17.
	   */
	  private int mBou_ptn = 403;//パターン番号（初期値はワープイン3）
	  private float mBou_vx = 4;
	  private boolean mBou_flag = false;//本体タッチ判定用
	  private boolean mTouch_flag = false;//画面タッチ判定用
	  private boolean mTouchDog_flag = false;//犬タッチ判定用
	  private boolean mTouchRun_flag = false ;//犬の追いかけ判定用
	  private boolean mStart_flag = true;
	//測定時間、ループ数
	  private long Times;
	  /**
	   * frame and frameTimer step the bou2 set animation one image at a time after more than 100
	   * ms of summed oneTime in mfPatternDog.
	   */
	  private int frame, frameTimer;
	//ループ数制限値
	  private int[] mLooplimit= new int[]{ 0,0,3,2,8,6,2,0,0,0,5,0,5,0,8,5,2,2 };//パターン別のループ数上限
	  /**
	   * Same rule for the looping dog cases, indexed by mDog_ptn and compared with mLoopDog.
	   */
	  private int[] mLooplimitDog= new int[]{ 0,5,99,99,0,0,0,0,0,0,8,0,0,1,1,1,0,0,0,0 };//犬パターン別のループ数上限
	  private int mLoop = 0, mLoopDog = 0;
	  /**
	   * Last time step whose offset was applied. Every table index used here is below 39, so
	   * resetting it to 99 lets step 0 of the next timed pattern run, which matters for step 2
	   * where px[0] is 20.
	   */
	  private long Times_bak = 99;
	  /**
	   * mSetMode marks that an entry or arrival set animation is already showing; mDogMode picks
	   * mfPatternDog over mfPattern; mBuyDog_flag and mBuyDog_start make the first reset with the
	   * dog enabled call the dog at once.
	   */
	  private boolean Sleep_flag = false, mSetMode = false, mDogMode = false, mBuyDog_flag, mBuyDog_start;
	  /**
	   * 0 is free, pattern 11 enters 1 and pattern 12 enters 2; mfActionDog draws from a different
	   * set of patterns in each state.
	   */
	  private int mDogState = 0;//犬の状態判断用
	  /**
	   * Milliseconds of idle time summed in roopAction; touches on bou and the return from the dog
	   * phase reset it.
	   */
	  private long SleepTimes;//睡眠判定用の経過時間
	//犬
	  MyContent[] myBou2A = new MyContent[4];//MyContentを指定数用意
	  MyContent[] myDogA = new MyContent[20];
	  MyContent[] myBou2S = new MyContent[5];//セット動作用のMyContent
	  /**
	   * Dog codes: 0 entry, 99 exit, 101 to 110 walking to bou2, 201 to 210 chasing a touch point,
	   * and 1 to 19 the ordinary patterns.
	   */
	  private int mDog_ptn = 1;//犬のパターン番号
	  private int mDogSet_ptn = 1;//セット動作の番号
	  /**
	   * mBou2_setY and mDog_setY are vertical directions of +1 or -1; mDog_vx and mDog_vy are
	   * per-frame step sizes set by whichever method started the current dog pattern.
	   */
	  private float mBou2_vx=1,mBou2_setY=-1,mDog_vx=1,mDog_vy=1,mDog_setY=1;
	  private int mBou2_w = 100 ,mDog_w = 100;
	//＜初期化＞-----------------------------------------------------------------
	  public ActionEngine(Context context) { super(context);}
	  
	  /**
	   * Builds the layers once: on the first run it wipes stored settings and writes defaults,
	   * sizes the 1024-unit view, then creates the bg, bou, bou2 and dog layers and their
	   * sub-layers. Frame images for bou and the dog are loaded later, one pattern at a time.
	   */
	  @Override
	  public void startAction() {
	    unsetAll();
	    //初回起動時は設定を初期化
	    if (!readBooleanData("reset")) {
	      // The reset flag records that defaults were written, so this wipe and rewrite happen
	      // only while reset reads as false.
	      allDeletePrefData();
	      saveBooleanData("reset", true);
	      saveIntData("BouColor", 0xff333333);
	      saveBooleanData("check_bouaction1", true);
	      saveBooleanData("check_bouaction2", true);
	      saveBooleanData("check_dogaction", true);
	      saveBooleanData("pack_dog", true);
	    }
	    //壁紙プレビュー画面のx方向にオフセットを設定
	    setPreviewX(0.5f);
	    //画像サイズを設定
	    setViewSize(DW,DH,0.5f);
	    //背景色設定
	    setBgColor(0xFF000000);
	    
	    
	    //＜共通初期化＞
	    //レイヤー作成【bg】背景を作成
	    set("bg");
	    myBg=get("bg");//変数にコピー
	    //画像登録（選択した画像）
	    String bgn = "bg" + (mBg_theme + 1);//0から始まるので+1補正
	    // mBg_theme is 1 at this point, so bg2 is used until mfSettings applies the stored theme.
	    myBg.addImage(myCommon.getClassMember(R.drawable.class, bgn));
	    //移動タイプ設定
	    myBg.setMoveTypeX(none);
	    
	    
	    //レイヤー作成【bou】
	    set("bou");
	    myBou=get("bou");//変数にコピー
	    myBou.setMoveTypeX(none);
	    //サイズ（当たり判定用の値なので画像上の値と関係なく）エリア設定
	    myBou.setWidth(100);
	    myBou.setHeight(140);
	    //共通個別初期化
	    mfSetAction();
	    
	    
	    //レイヤー作成【bou2】
	    set("bou2");
	    myBou2=get("bou2");
	    myBou2.setMoveTypeX(none);
	    myBou2.setWidth(100);
	    myBou2.setHeight(140);
	    
	    //レイヤー作成【dog】
	    set("dog");
	    myDog=get("dog");
	    myDog.setMoveTypeX(none);
	    myDog.setWidth(100);
	    myDog.setHeight(60);
	    // mfSetDog creates sub-layers of myBou2 and myDog, so it must come after both are
	    // assigned.
	    mfSetDog();
	  }
	  
	  /**
	   * Runs when the preview size is known again; it recomputes cw, cy and the bounds, rereads
	   * theme and colour, and sets mStart_flag so the next roopAction rebuilds the scene with a
	   * warp-in.
	   */
	  @Override
	  public void reStartAction(int PrevWidth, int PrevHeight) {
	    //サイズ設定（画像サイズとプレビュー表示サイズから調整）
	    float ps = Math.max(PrevWidth,PrevHeight);
	    // Worked example for a 480 x 800 preview: ps = 800 and pp = 1024/800 = 1.28. Then cy =
	    // 512, cw = 307.2, ch = 512, top = 0, bottom = 1024 and right = 614.4. Every later bound
	    // is in these image units, not preview pixels.
	    float pp = DW/ps;
	    //画面サイズ調整（画像サイズとスケールから割り当て）
	    cy = DH * 0.5f  ; cw = PrevWidth * 0.5f * pp;//中央座標
	    ch = PrevHeight * 0.5f * pp; top = cy - ch; bottom = cy + ch;//表示範囲の上下
	    right = PrevWidth * pp; 
	    
	    
	    //各変数の初期化
	    mBg_theme = readIntData("BgTheme");//テーマ番号を読み込み
	    // Only stored here; the colour reaches the layers through mfSettings or the start block in
	    // roopAction.
	    mColor = readIntData("BouColor");
	    mBou_flag = false; mTouch_flag = false; Sleep_flag = false; SleepTimes = 0; mStart_flag = true; mSetMode = false; mDogMode = false;
	    // MW stays in preview pixels. mfEasing turns it into image units with getUiPer().
	    MW = PrevWidth;
	  }
	  //-------------------------------------------------------------------------
	  //壁紙表示中ループ部分
	  @Override
	  public void roopAction(long nowTime, long oneTime, float xOffset, float yOffset) {
	    //設定反映
		mfEasing(myBg,xOffset,0.1f);
	    // Runs before the start block, and a successful mfSettings sets mStart_flag, so a settings
	    // change restarts the scene in the same frame.
	    if (mSetting_flag) { mfSettings(); }
	    
	    //初回
	    if (mStart_flag) {
		 	// mfResetAction clears all bou and dog images and starts warp-in 3 at the centre, so
		 	// every restart leaves the dog phase.
		 	mfResetAction();
	    	Sleep_flag = false; SleepTimes = 0;
	    	mSetMode = false; mDogMode = false;
	    	
	    	//犬リセット
			mfResetDog();
			
			// A picked photo is drawn as a full 1024-square bitmap and shown from y 0; a theme
			// image is aligned to the top of the visible area instead.
			if ((mPickCheck) && (mPickSet != null) && (mBg_pick != null)) { myBg.nowY = 0; }
			else { myBg.nowY = top; }
			
			//色フィルタ設定
			myBou.setColorFilter(mColor);
			// The colour's alpha also becomes the layer alpha; the default 0xff333333 gives full
			// opacity.
			myBou.nowAlpha = Color.alpha(mColor);
			
			//犬部分
			myBou2.setColorFilter(mColor);
			myBou2.nowAlpha = Color.alpha(mColor);
			myDog.setColorFilter(mColor);
			myDog.nowAlpha = Color.alpha(mColor);
			
		    mStart_flag = false;
	    }
	    
	    //睡眠チェック
	    boolean a1 = readBooleanData("check_bouaction1");
	    // Idle time counts only outside the dog phase while action set 1 is on. Sleep_flag turns
	    // on after 30 s and off again past 60 s, when the count restarts, so a sleep can begin
	    // only if mfAction chooses a pattern in that window.
	    if (!mDogMode && a1) {
		    SleepTimes = SleepTimes + oneTime;
			if (SleepTimes > 60000) { Sleep_flag = false; SleepTimes = 0;
			} else if (SleepTimes > 30000) { Sleep_flag = true; }
	    }
	  	
	    //各パターン処理
	    if (!mDogMode) { mfPattern(nowTime); } else { mfPatternDog(oneTime); }
	  }
	  
	  //＜タッチアクション＞-------------------------------------------------------
	  @Override
	  public void touchAction(int action, int x, int y) {
		  // Only action 3, or action 0 in the preview, counts as a touch. In the dog phase bou2 is
		  // tested first, then the dog, so a touch over both goes to bou2; anywhere else sends the
		  // dog running there.
		  if ( (mDogMode) && ( (action == 3) || (isPreview() && action == 0) ) ) {
			  mActionCount = 0;
			  if ( isTouch("bou2",x,y) ) { 
				 mBou_flag = true;
			  } else if ( isTouch("dog",x,y) ) {
			     mTouchDog_flag = true;
			  } else {
				  //犬をタッチ位置へ走らせる
				  mTouchRun_flag = true;
				  // The dog is aimed 46 left and 28 up from the touch, then clamped to x in [50,
				  // right - 150] and y in [top + 150, bottom - 200].
				  mX = getMoveTypeX(x,none) - 46;
				  mY = y - 28;
			      if (mX < 50) { mX = 50; }
			      if (mY < top + 150) { mY = top + 150; }
			      if (right - 150 < mX) { mX = right - 150; }
			      if (bottom - 200 < mY) { mY = bottom - 200; }
			  };
		  } else if (!mDogMode && ((action == 3) || (isPreview() && action == 0))) {//犬がいる時といない時は判定の仕方を変える
			  // bou counts as touched when the point is in its layer area or in a 180 x 140 box
			  // starting 40 left of nowX. Once mTouch_flag is set, every later touch only moves
			  // the warp target.
			  if ((!isTouch("bou",x,y) && !hitTest((int)myBou.nowX - 40,(int)myBou.nowY,180,140,getMoveTypeX(x),getMoveTypeY(y))) || (mTouch_flag)) {
		  //タッチされたらxy座標をセット（画面外に出ないよう補正）
			      mTouch_flag = true; Sleep_flag = false; SleepTimes = 0;
			      mX = getMoveTypeX(x,none); mY = y;
			      // Clamps the warp target to x in [100, right - 100] and y in [top + 150, bottom
			      // - 150]. The lower bound is applied first, so the upper one wins on a very
			      // narrow view.
			      if (mX < 100) { mX = 100; }
			      if (mY < top + 150) { mY = top + 150; }
			      if (right - 100 < mX) { mX = right - 100; }
			      if (bottom - 150 < mY) { mY = bottom - 150; }
			  } else {
					// mfPattern answers mBou_flag with a step on the next frame; resetting
					// SleepTimes keeps bou awake for another 30 s.
					mBou_flag = true; Sleep_flag = false; SleepTimes = 0;
					//向きをランダムに決める
					if (Rand.nextInt(2) == 0) { myBou.nowScaleX = 1; } else { myBou.nowScaleX = -1; };
					//壁際にいたら向きを矯正する
					if (myBou.nowX < 110) { myBou.nowScaleX = 1; }
					// Within 110 of a wall the random direction is overridden to face away. With
					// right = 614.4, nowX 520 is past 504.4, so bou faces left.
					if (right - 110 < myBou.nowX) { myBou.nowScaleX = -1; }
			  }	
		  }
	  }
	  
	  /**
	   * Half-open rectangle test: the left and top edges hit, the right and bottom edges do not.
	   * With bx 100 and bw 180, tx 100 to 279 hits and 280 misses.
	   */
	  public boolean hitTest(int bx, int by, int bw, int bh, int tx, int ty) {
		  return (
				  	( (bx <= tx) && (tx < bx + bw) ) && ( (by <= ty) && (ty < by + bh) )
				 );
	  }
	  //---------------------------------------------------------------------------
	  //＜画面設定＞---------------------------------------------------------------
	  //設定の保存名
	  @Override
	  public String prefName() { return SHARED_PREFS_NAME; }
	  //設定の変更時
	  @Override
	  public void prefChangeAction(String key) {
		  // Only records the new values and raises mSetting_flag; layers change on the next frame
		  // in mfSettings.
		  mBg_theme = readIntData("BgTheme");//テーマ番号を読み込み
		  mColor = readIntData("BouColor");
	      mSetting_flag = true;
	  }
	  
	  //設定の反映
	  public void mfSettings() {
	      // Settings are applied only while external storage is mounted. Otherwise mSetting_flag
	      // stays true and this is retried every frame.
	      if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)){
	    	  // mfGallery may replace mBg_pick and mPickSet before they are tested below.
	    	  mfGallery();
	          if ((mPickCheck) && (mPickSet != null) && (mBg_pick != null)) {
	        	  // The picked image is re-added only when the choice changed; the theme branch
	        	  // rebuilds the background on every pass.
	        	  if ((mPickCheck_bak != mPickCheck) || (mPickSet_bak != mPickSet)) {
	        		  myBg.removeAllImage(); myBg.addImage(mBg_pick,1);
	        	  }
	          } else {
	        	  String bgn = "bg" + (mBg_theme + 1);//0から始まるので+1補正
	        	  myBg.removeAllImage(); myBg.addImage(myCommon.getClassMember(R.drawable.class, bgn));
	          }
			  myBou.setColorFilter(mColor);
			  myBou.nowAlpha = Color.alpha(mColor);
			  //犬
			  myBou2.setColorFilter(mColor);
			  myBou2.nowAlpha = Color.alpha(mColor);
			  myDog.setColorFilter(mColor);
			  myDog.nowAlpha = Color.alpha(mColor);
			
	          mPickCheck_bak = mPickCheck; mPickSet_bak = mPickSet;//ギャラリー設定を記憶
	          // Raising mStart_flag makes roopAction reset the scene right after, so new colours
	          // and background start together with a fresh warp-in.
	          mSetting_flag = false; mStart_flag = true;
	      }
	  }
	  
	  /**
	   * Reads the photo choice and, when a new path to an existing file is picked, decodes it at
	   * reduced size and paints it centred and cropped into a 1024 x 1024 RGB_565 bitmap kept in
	   * mBg_pick.
	   */
	  public void mfGallery() {
	      mPickCheck = readBooleanData("check_pick");
	      mPickSet = readStringData("PickGallery");
	      boolean isExists = false;
	      // A null path counts as missing, so no File is built from it.
	      if (mPickSet == null) {isExists = false;} else {isExists = new File(mPickSet).exists();}
	      
		//ギャラリーから画像読み込み
	      if ((mPickCheck) && (mPickSet != null) && (mPickSet != mPickSet_bak) && isExists) {
	    	  //写真のサイズを取得し縮小
	    	  BitmapFactory.Options opts = new BitmapFactory.Options();
	    	  opts.inJustDecodeBounds = true;//ここでは画像読み出ししない
	    	  BitmapFactory.decodeFile(mPickSet, opts);
	    	  
	    	  //画像サイズ取得、縮小レートを求める
	    	  int ow = opts.outWidth;
	    	  int oh = opts.outHeight;
	    	  int ssw = 1, ssh = 1;
	    	  // Downsampling starts only above 1200 pixels, DW + 176. For a 3000 x 2000 photo ssw
	    	  // = round(2.93) = 3 and ssh = round(1.95) = 2, and the larger, 3, is requested.
	    	  if( ow > DW + 176) { ssw = Math.round( (float)ow/DW ); }
	    	  if ( oh > DW + 176) { ssh = Math.round( (float)oh/DW ); }
	    	  
	    	  //縮小画像読み込み
	    	  opts.inSampleSize = Math.max(ssw, ssh);//縮小率設定
	    	  opts.inJustDecodeBounds = false;//ここから読み出し
	    	  opts.inPreferredConfig = Bitmap.Config.RGB_565;//メモリ節約
	    	  opts.inPurgeable = true;//メモリ節約
	    	  Bitmap bg = BitmapFactory.decodeFile(mPickSet, opts);
	    	  if (bg == null) { return; }//A file that is no image leaves the background as it is
	    	  
	    	  //ズーム
	    	  //トランスフォーム作成、中央に配置
	    	  int w = bg.getWidth(), h = bg.getHeight();
	    	  // Scales to cover the square: the larger factor fills both sides and the overflow is
	    	  // cropped. If the decoded image is 1000 x 666, sw = 1.024 and sh = 1.5375, so 1.5375
	    	  // is used, the width becomes about 1537 and dx = -256 centres it while dy = 0.
	    	  float sw = DW / (float)w, sh = DW / (float)h;
	    	  sw = Math.max(sw, sh);//大きい方の倍率に合わせて画面を埋める
	    	  if (sw < .1) { sw = .1f; }
	    	  Matrix matrix = new Matrix();
	    	  int dx = (int)((DW - w * sw) * .5f) , dy = (int)((DW - h * sw) * .5f) ;//中央寄せの移動量
	    	  matrix.postScale(sw, sw);
	    	  matrix.postTranslate(dx, dy);
	    	  
	    	  //描画
	    	  //既にpick画像がある場合は、一度破棄する
	    	  if (mBg_pick != null) { mBg_pick.recycle(); mBg_pick = null; }
	    	  mBg_pick = Bitmap.createBitmap(DW, DW, Bitmap.Config.RGB_565);
	    	  Canvas canvas = new Canvas(mBg_pick);
	    	  Paint paint = new Paint();
	    	  canvas.drawBitmap(bg, matrix, paint);
	    	  bg.recycle();
	      }
	  }
	  
	  //＜イージング動作＞---------------------------------------------------------
	  public void mfEasing(MyContent content, float xOffset, float speed) {
		  //背景がせかせか動くのを緩和
		  float toEnd = -(isPreview()? none : xOffset) * (DW - MW/getUiPer());
			// After an orientation change the old position belongs to the other layout, so the
			// layer jumps to the target at once.
			if (getOrientation() != mOrient) { 
			  content.nowX = toEnd;
			  mOrient = getOrientation();
			} else {
				if (content.nowX < toEnd) {
				    float move = (toEnd - content.nowX) * speed;//イージングのために移動量を求める
				    if (move < 1) {move = 1;};
				    content.nowX += move;
				    if (content.nowX > toEnd) { content.nowX = toEnd; }//はみ出したら補正
				} else if (content.nowX > toEnd) {
				    float move = (content.nowX - toEnd) * speed;//イージングのために移動量を求める
				    if (move < 1) {move = 1;};
				    content.nowX -= move;
				    if (content.nowX < toEnd) { content.nowX = toEnd; }//はみ出したら補正
				}
			}
	  }
	  //---------------------------------------------------------------------------
	  
	  //＜犬＞-------------------------------------------------------------
		  public void mfSetDog() {
			  //セット動作
			  int idxys[][] = { { 0,0,0 }, 
					  { 1,10,7}, { 2,10,7}, { 3,-44,-11},{ 4,-89,-6} 
			  };//インデックス,xyのリスト
			  // Creates set sub-layers s1 to s4 of bou2 at the listed offsets. Column 0 only
			  // repeats the index and row 0 is a placeholder, so indices start at 1 like the
			  // arrays they fill.
			  for (int i = 1 ; i < idxys.length ; i++) {
				  myBou2.set("s" + i);
				  myBou2S[i] = myBou2.get("s" + i);
				  myBou2S[i].nowX = idxys[i][1];
				  myBou2S[i].nowY = idxys[i][2];								
			  }idxys = null;
			  //bou2
			  idxys = new int[][] { { 0,0,0 }, 
					  { 1,9,3}, { 2,10,6}, { 3,2,3}
			  };					
			  // bou2 animations a1 to a3 with their offsets, filling myBou2A[1] to [3].
			  for (int i = 1 ; i < idxys.length ; i++) {
				  myBou2.set("a" + i);
				  myBou2A[i] = myBou2.get("a" + i);
				  myBou2A[i].nowX = idxys[i][1];
				  myBou2A[i].nowY = idxys[i][2];								
			  }idxys = null;
	
			  //以下犬
			  idxys = new int[][] { { 0,0,0 },
					  { 1,0,0}, { 2,6,4}, { 3,7,0}, { 4,-12,0}, { 5,-15,-1},	{ 6,-12,-18}, { 7,-15,-6}, {8,-13,0}, { 9,-15,-47}, {10,-12,-5},
					  { 11,-12,-4},	{ 12,-17,-4}, {13,-12,-4}, { 14,-17,7}, {15,-12,-4}, { 16,-18,-12}, {17,-13,6}, {18,-12,-4},	{ 19,-17,-4}
			  };
			  
			  // Offsets for dog patterns 1 to 19, filling myDogA[1] to [19].
			  for (int i = 1 ; i < idxys.length ; i++) {
				  myDog.set("a" + i);
				  myDogA[i] = myDog.get("a" + i);
				  myDogA[i].nowX = idxys[i][1];
				  myDogA[i].nowY = idxys[i][2];								
			  }idxys = null;
		  }
		  
		  /**
		   * Removes all frames but keeps the sub-layers, so mfLoadDog or mfMakeDog must refill
		   * them before a dog pattern can play.
		   */
		  public void mfResetDog() {
			   //犬関係の画像をまとめてクリア	
				for (int i = 1 ; i < myBou2S.length ; i++) { myBou2S[i].removeAllImage(); }
				for (int i = 1 ; i < myBou2A.length ; i++) { myBou2A[i].removeAllImage(); }
				for (int i = 1 ; i < myDogA.length ; i++) { myDogA[i].removeAllImage(); }
		  }
		  
		  /**
		   * Loads every image of the dog phase at once, places bou2 where bou stood facing the
		   * same way, and starts the dog's entry as code 0.
		   */
		  public void mfLoadDog() {
			  //画像読み込み
			  mfMakeDogSet(1);
			  for (int i = 1 ; i < myBou2A.length ; i++) { mfMakeDogBou(i); }
			  for (int i = 1 ; i < myDogA.length ; i++) { mfMakeDog(i); }
				  //ループ数リセット
				  mLoopDog = 0;
				  myBou2.nowScaleX = myBou.nowScaleX;
				  myBou2.nowX = myBou.nowX;
				  myBou2.nowY = myBou.nowY;
				  // bou2 shows animation 2 and stands still while the dog walks in.
				  myBou2A[2].visible = true;
				  myBou2A[2].startImage(false);
				  mBou2_vx = 0;
				  myDog.visible = true;
				  // The dog faces opposite to bou2 and starts just off the side it faces from. A
				  // dog facing left starts at right + 20, otherwise at -120, and 76 below bou2.
				  myDog.nowScaleX = myBou2.nowScaleX * -1;
				  // Facing left the dog starts at right + 20, facing right at -120, so it enters
				  // from off screen on the side behind its direction of travel.
				  if (myDog.nowScaleX < 0) { myDog.nowX = right + 20; }
				  else { myDog.nowX = -120; };
				  myDog.nowY = myBou2.nowY + 76;
				  mDog_ptn = 0;	
				  myDogA[1].visible = true;
				  myDogA[1].startImage(false);
				  mDog_vx = 2;
		  }
	
		  /**
		   * Starts the exit as code 99: bou2 plays animation 3 and the dog runs off with pattern
		   * 10 at speed 4, facing bou2's direction. bou takes bou2's position and direction so the
		   * normal phase resumes where bou2 stood.
		   */
		  public void mfBackDog() {
				mfResetDog();
				mfMakeDogBou(3);
				mfMakeDog(10);
				mLoopDog = 0;
				myBou2A[3].visible = true;
				myBou2A[3].startImage(false);
				mBou2_vx = 0;
				myDog.visible = true;
				myDog.nowScaleX = myBou2.nowScaleX;
				mDog_ptn = 99;
				myDogA[10].visible = true;
				myDogA[10].startImage(false);
				mDog_vx = 4;
				myBou.nowScaleX = myBou2.nowScaleX;
				myBou.nowX = myBou2.nowX;
				myBou.nowY = myBou2.nowY;
		  }
		  //犬の次の行動を抽選、回数が多いときは確率で帰る
		  public void mfActionDog() {
			  // Chooses the next dog pattern. With either bou action set enabled, the phase ends
			  // after more than 7 actions with a 1 in 3 chance or after more than 10 for sure;
			  // with both disabled it never ends here.
			  mActionCount = mActionCount + 1;//行動回数カウント
			  boolean a1 = readBooleanData("check_bouaction1"), a2 = readBooleanData("check_bouaction2");
			  if ((a1 || a2) && ( ( (mActionCount > 7) && (Rand.nextInt(3) == 0) ) || (mActionCount > 10) ) ) {
					mActionCount = 0;
					SleepTimes = 0;//睡眠時間リセット
					mfBackDog();
				} else {
					mLoopDog = 0;//ループ数リセット
					//パターン
					int ptn = 0;
					// Per-pattern speeds: pattern 1 moves 1 across and 0.3 down or up per frame,
					// pattern 10 moves 2 and 0.3, and every other pattern the switch uses stands
					// still.
					int[] px = new int[]{ 0,1,99,99,0,0,0,0,0,0, 2,0,0,0,0,0,0,0,0,0 };
					float[] py = new float[]{ 0, 0.3f, 99, 99, 0,0,0,0,0,0, 0.3f,0,0,0,0,0,0,0,0,0 };
					//ランダム抽選
					ptn = Rand.nextInt(30) + 1;
					//犬の状態による抽選
					if (mDogState == 0) {
						// In state 0 a draw of 1 to 30 maps 13, 15, 16 and 18 to 11 and 14, 17 and
						// 19 to 12. Draws 1 to 3 and 20 to 30, 14 of 30, reach the default and
						// give pattern 1.
						if (ptn == 13 || ptn == 15 || ptn == 16 || ptn == 18) { ptn = 11; }
						if (ptn == 14 || ptn == 17 || ptn == 19) { ptn = 12; }
	    			} else if (mDogState == 1) {
	    				// State 1 gives 13, 15 or 16 one time in ten each and 18 otherwise; state
	    				// 2 gives 14 or 17 one time in ten each and 19 otherwise.
	    				switch (Rand.nextInt(10)) { case 0: ptn = 13; break; case 1: ptn = 15; break; case 2: ptn = 16; break; default: ptn = 18; break; }
					} else if (mDogState == 2) {
						switch (Rand.nextInt(10)) { case 0: ptn = 14; break; case 1: ptn = 17; break; default: ptn = 19; break; }
					}
					//犬がタッチされた時
					if (mTouchDog_flag){
						mTouchDog_flag = false;
							// A dog touch replaces the draw: state 0 gives 11 one time in five and
							// one of 6 to 9 otherwise, state 1 gives 16 and state 2 gives 17. The
							// state then resets to 0 before the rules below apply.
							if (mDogState == 0) { switch (Rand.nextInt(5)) { case 1: ptn = 11; break; default: ptn = Rand.nextInt(4) + 6; break; }}
							if (mDogState == 1) { ptn = 16; }
							if (mDogState == 2) { ptn = 17; }
							mDogState = 0;
					}
					// The state follows the chosen pattern: 11 enters 1, 12 enters 2, 18 returns
					// to 0 and 19 drops from 2 to 1. Other patterns keep the state.
					if (ptn == 11) { mDogState = 1; }
					if (ptn == 12) { mDogState = 2; }
					if (ptn == 18) { mDogState = 0; } else if (ptn == 19) { mDogState = 1; }
					switch (ptn) { 
					case 4: case 5: case 6: case 7: case 8: case 9: case 10: case 11:
					case 12: case 13: case 14: case 15: case 16: case 17: case 18: case 19:
						 mDog_ptn = ptn; myDogA[ptn].visible = true; myDogA[ptn].startImage(false);
						 mDog_vx = px[ptn]; mDog_vy = py[ptn];
						 break;
					//その他どれでもない場合
					default: ptn = 1; mDog_ptn = ptn; myDogA[ptn].visible = true; myDogA[ptn].startImage(false);
								mDog_vx = px[ptn]; mDog_vy = py[ptn];
								break;
					}px = null; py = null;
				}
		  }
	
		  
		  /**
		   * Sends the dog to bou2 after a bou2 touch. The dog aims 46 units beside bou2 and
		   * compares its y less 76 with bou2's, and both turn to face each other. Both distances
		   * are halved together until each is at most 4, which keeps their ratio so both axes
		   * finish close to the same frame.
		   */
		  public void mfDogSetStart() {//犬がbou2の元へ向かう
			myBou2A[1].visible = false;
			myBou2A[1].stopImage();
			myBou2A[2].visible = true;
			myBou2A[2].startImage(false);
			mBou2_vx = 0;
			float dx = myDog.nowX,dy = myDog.nowY - 76, bx = myBou2.nowX,by = myBou2.nowY;
			  if (dx < bx) { dx = dx + 46; myDog.nowScaleX = 1; myBou2.nowScaleX = -1; } else { dx = dx - 46; myDog.nowScaleX = -1; myBou2.nowScaleX = 1; }//xのセット
			  if (dy < by) { mDog_setY = 1; } else { mDog_setY = -1; }//yのセット
			  mDog_vx = Math.abs(Math.abs(dx) - Math.abs(bx));
	          mDog_toEndX = mDog_vx;//x合計量
	          mDog_vy = Math.abs(Math.abs(dy) - Math.abs(by));
	          mDog_toEndY = mDog_vy;
	          // For distances 100 and 30 the loop gives 50 and 15, 25 and 7.5, 12.5 and 3.75, 6.25
	          // and 1.875, then 3.125 and 0.94. As 100 > 30 and 3.125 > 2, run animation 10 is
	          // chosen as code 110.
	          while (mDog_vx > 4 || mDog_vy > 4) {
	        	  mDog_vx = mDog_vx * 0.5f;
	        	  mDog_vy = mDog_vy * 0.5f;
	          }//移動速度が4以下になるまで半分にする
			  if (mDog_toEndX > mDog_toEndY) { if (mDog_vx > 2) { myDogA[10].visible = true; myDogA[10].startImage(false); mDog_ptn = 110; } else { myDogA[1].visible = true; myDogA[1].startImage(false); mDog_ptn = 101; } 
			  	} else if (dy < by) { myDogA[2].visible = true; myDogA[2].startImage(false); mDog_ptn = 102; 
			  	} else if (dy > by) { myDogA[3].visible = true; myDogA[3].startImage(false); mDog_ptn = 103; }
			  // One of the four set animations is drawn for the arrival, and mBou_flag is cleared
			  // so the touch that started the walk is consumed.
			  mBou_flag = false; mDogState = 0; mDogSet_ptn = Rand.nextInt(4) + 1;
		  }
		  
		  /**
		   * Same walk setup as mfDogSetStart, aimed at the touch point in mX and mY with no side
		   * offset, giving codes 201 to 210; clearing mTouchRun_flag consumes the touch.
		   */
		  public void mfDogRun() {//タッチ位置へ追いかける
				  float dx = myDog.nowX, dy = myDog.nowY, bx = mX, by = mY;
				  if (dx < bx) { myDog.nowScaleX = 1; } else { myDog.nowScaleX = -1; }//xのセット
				  if (dy < by) { mDog_setY = 1; } else { mDog_setY = -1; }//yのセット
				  mDog_vx = Math.abs(dx - bx);
		          mDog_toEndX = mDog_vx;//x合計量
		          mDog_vy = Math.abs(dy - by);
		          mDog_toEndY = mDog_vy;
		          while (mDog_vx > 4 || mDog_vy > 4) {
		        	  mDog_vx = mDog_vx * 0.5f;
		        	  mDog_vy = mDog_vy * 0.5f;
		          }//移動速度が4以下になるまで半分にする
				  if (mDog_toEndX > mDog_toEndY) { if (mDog_vx > 2) { myDogA[10].visible = true; myDogA[10].startImage(false); mDog_ptn = 210; } else { myDogA[1].visible = true; myDogA[1].startImage(false); mDog_ptn = 201; } 
				  	} else if (dy < by) { myDogA[2].visible = true; myDogA[2].startImage(false); mDog_ptn = 202; 
				  	} else if (dy > by) { myDogA[3].visible = true; myDogA[3].startImage(false); mDog_ptn = 203; }
				  mBou_flag = false; mTouchRun_flag = false; mDogState = 0;
		  }
		  
		  /**
		   * Advances the dog phase one frame by mDog_ptn, then moves bou2 unless the dog is
		   * entering, leaving or walking to bou2. Most patterns end when their animation stops or
		   * when a touch flag is set, checked in the order bou2, screen, dog.
		   */
		  public void mfPatternDog(long oneTime) {
			  int ptn= mDog_ptn;
			  switch (ptn) {
				  case 0: {//登場：bou2の横まで歩いてくる
					ptn = 1;
					MyContent a2 = myBou2A[2];
					MyContent a = myDogA[ptn];
					boolean checka2 = a2.imageStartFlag;
					boolean check = a.imageStartFlag;
					if (!checka2) { a2.startImage(false); }
					if (!check) { a.startImage(false); }
					// The dog walks until it is within 46 units of bou2 on the side it comes from;
					// set animation 1 then plays once, and when it ends bou2 starts animation 1
					// and the first action is drawn.
					if ( ( (myDog.nowScaleX > 0) && (myDog.nowX + 46 < myBou2.nowX) ) || ( (myDog.nowScaleX < 0) && (myDog.nowX - 46 > myBou2.nowX) ) ) {
						myDog.nowX = myDog.nowX + mDog_vx * myDog.nowScaleX;
					} else {
						if (!mSetMode) {
							a.visible = false; a.stopImage(); a2.visible = false; a2.stopImage();
							myBou2S[1].visible = true; myBou2S[1].startImage(false);
							mSetMode = true;
						}
						a = myBou2S[1];
						boolean checkd = a.imageStartFlag;
						if (!checkd) {
							a.visible = false; a.stopImage();
							myBou2S[1].removeAllImage();
							myBou2A[1].visible = true; myBou2A[1].startImage(false);
							mfActionDog();
							mSetMode = false;
						}
					}
					mBou_flag = false;
					break;
				  }
		//bou2の元へ移動
				  case 101:case 102:case 103: case 110: {
					// Codes 101 to 110 map to dog patterns 1, 2, 3 or 10 by dropping 100.
					ptn = ptn - 100;
					MyContent a2 = myBou2A[2];
					MyContent a = myDogA[ptn];
					boolean checka2 = a2.imageStartFlag;
					boolean check = a.imageStartFlag;
					if (!checka2) { a2.startImage(false); }
					if (!check) { a.startImage(false); }
				  // Each step subtracts the speed from the distance left, and the walk ends once
				  // both are at most 1; on arrival the dog is placed exactly 46 beside and 76
				  // below bou2.
				  if ((mDog_toEndX > 1) || (mDog_toEndY > 1)) {
					    myDog.nowX = myDog.nowX + mDog_vx * myDog.nowScaleX;
					    myDog.nowY = myDog.nowY + mDog_vy * mDog_setY;
					    mDog_toEndX = mDog_toEndX - mDog_vx;
					    mDog_toEndY = mDog_toEndY - mDog_vy;
					    
				  } else {//到着したらセット動作を1コマずつ表示
					  if (!mSetMode) {
						  a.visible = false; a.stopImage(); a2.visible = false; a2.stopImage();
						  myDog.nowX = myBou2.nowX + 46 * myBou2.nowScaleX;//移動終了時の補正x
						  myDog.nowY = myBou2.nowY + 76;//移動終了時の補正y
						  myBou2S[mDogSet_ptn].visible = true;
						  mSetMode = true;
					  }
					  a = myBou2S[mDogSet_ptn];
					  // These lists must match those in mfMakeDogSet2: their length here decides
					  // when the set ends, while mfMakeDogSet2 loads the image for each position.
					  int comaId[][] =  new int[][]{ 
							  { 0 },
							  { 1, 2,2,2, 3,  4,4,4, 5,6, 5,6, 6,7 },
							  { 1, 2,3,4,  3,2,3,4,  3,2,3,4,   3,2,3,4,  3,2,1 },
							  { 1,2,3,4,3,4,4,5,6,7,8,9,10,11,12,13,14,15,14,13,14,15,14,16,17,18,19,20,21,22,23,24,25,26,27,1,1 },
							  { 1,2,3,4,5,6,7,8,9,10,11,12,   1,2,3,4,5,6,7,8,9,10,11,12,   13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30 }
					  };//セット動作のコマ番号リスト
					  // Each position is shown alone by reloading one image, so nowImage is reset
					  // to 0. frame advances once more than 100 ms of oneTime has summed; at 16 ms
					  // per frame that is the seventh call.
					  if (frame < comaId[mDogSet_ptn].length) {
						  mfMakeDogSet2(mDogSet_ptn, frame);
						  a.nowImage = 0;
						  frameTimer = (int) (frameTimer + oneTime);
						  if (frameTimer > 100) { frame++; frameTimer = 0; }
					  } else {
						  a.visible = false; a.stopImage(); a.removeAllImage();//使わなくなった画像を削除
						  frame = 0; frameTimer = 0;
						  //遷移
						  myBou2A[1].visible = true; myBou2A[1].startImage(false);
						  mfActionDog();
						  mSetMode = false;
						  mTouchRun_flag = false;
					  }
					  comaId = null;
				    }
					  break;
				  }
				  case 201:case 202:case 203: case 210: {
					// Chase codes 201 to 210 map to patterns 1, 2, 3 or 10. Any touch flag ends
					// the chase at once; otherwise the dog steps until it is within 1 unit of mX
					// and mY on both axes and then draws a new action.
					ptn = ptn - 200;
					MyContent a = myDogA[ptn];
					boolean checka = mBou_flag;
					boolean checkb = mTouchDog_flag;
					boolean checkc = a.imageStartFlag;
					boolean checkd = mTouchRun_flag;
					if (!checkc) { a.startImage(false); }
					if (checka || checkb || checkd) {
						a.stopImage();
						a.visible = false;
						if (checka) {//bou2タッチ
							mfDogSetStart();
						} else if (checkd) {//画面タッチ
							mfDogRun();
						} else if (checkb) {//犬タッチ
							mfActionDog();
						}
					} else if ( (Math.abs(myDog.nowX - mX) > 1) || (Math.abs(myDog.nowY - mY) > 1) ) {
					    //追いかけ
					    myDog.nowX = myDog.nowX + mDog_vx * myDog.nowScaleX;
					    myDog.nowY = myDog.nowY + mDog_vy * mDog_setY;
					} else {
						  a.stopImage(); a.visible = false;
						  mfActionDog();
					}
					break;
				  }
				  case 99: {//退場
					  // A dog facing right leaves once nowX reaches right, one facing left once
					  // nowX + 100 is at or below 0; then the phase ends and mfAction chooses
					  // bou's next action.
					  ptn = 10;
					  MyContent a2 = myBou2A[3];
					  MyContent a = myDogA[ptn];
					  boolean checka2 = a2.imageStartFlag;
					  boolean check = a.imageStartFlag;
					  if (!checka2) { a2.startImage(false); }
					  if (!check) { a.startImage(false); }
					  //画面外に出るまで移動
					  if ( ( (myDog.nowScaleX > 0) && (myDog.nowX < right) ) || ( (myDog.nowScaleX < 0) && (myDog.nowX + 100 > 0) ) ) {
						  myDog.nowX = myDog.nowX + mDog_vx * myDog.nowScaleX;
					  } else {
						  //終了
						  mDogMode = false;
						  mfResetDog();
						  mfAction();
					  }mBou_flag = false;
					  break;
				  }
				  // Still patterns 11, 12, 18 and 19 play once; the end of the animation or any
				  // touch moves on.
				  case 11:case 12:case 18:case 19: {
					//止まった画像の終了判定
					MyContent a = myDogA[ptn];
					boolean checka = mBou_flag;
					boolean checkb = mTouchDog_flag;
					boolean checkc = a.imageStartFlag;
					boolean checkd = mTouchRun_flag;
					if ( checka || checkb || !checkc || checkd ) {
						a.stopImage(); a.visible = false;
						if (checka) {//bou2タッチ
							mfDogSetStart();
						} else if (checkd) {//画面タッチ
							mfDogRun();
						} else {
							mfActionDog();//次の行動へ遷移する
						}
					}
					break;
				  }
				  // Only patterns 1 and 10 get non-zero speeds from mfActionDog, so 4 to 9 play in
				  // place through this same path.
				  case 1:case 4:case 5:case 6:case 7:case 8:case 9:case 10: {
				  //移動
					  myDog.nowX = myDog.nowX + mDog_vx * myDog.nowScaleX;
					  // Bounces between x 0 and right - mDog_w and y top + 100 and bottom - 200.
					  // It reverses direction and steps again, so the dog does not stay outside
					  // the bounds.
					  if ((myDog.nowX < 0) || (right - mDog_w < myDog.nowX)) { myDog.nowScaleX = myDog.nowScaleX * -1; }
					  myDog.nowY = myDog.nowY + mDog_vy * mDog_setY;
					  if (myDog.nowY < top + 100) { mDog_setY = 1; myDog.nowY = myDog.nowY + mDog_vy * mDog_setY;
					  } else if (myDog.nowY > bottom - 200) { mDog_setY = -1; myDog.nowY = myDog.nowY + mDog_vy * mDog_setY; }
					  MyContent a = myDogA[ptn];
					  boolean checka = mBou_flag;
					  boolean checkb = mTouchDog_flag;
					  boolean checkc = a.imageStartFlag;
					  boolean checkd = mTouchRun_flag;
					 if ( checka || checkb || !checkc || checkd ) {
						a.stopImage(); a.visible = false;
						if (checka) {//bou2タッチ
							mfDogSetStart();
						} else if (checkd) {//画面タッチ
							mfDogRun();
						} else {
							mLoopDog = mLoopDog + 1;//ループ数カウント
							// Rand.nextInt(1) is always 0, so only the loop limit decides. For
							// example, with a limit of 5 for pattern 1, the dog moves on after the
							// sixth finished run. A dog touch forces a new action at once.
							if ((Rand.nextInt(1) == 0 && mLooplimitDog[ptn] < mLoopDog) || checkb) {
								mfActionDog();//次の行動へ遷移する
							} else {
								a.visible = true; a.startImage(false);//もう一度再生
							}
					 	}
					}
					break;
				  }
				  // Patterns 13 to 17 loop in place under the same limit rule; limits 1 for 13 to
				  // 15 and 0 for 16 and 17 mean at least two plays and one play respectively.
				  case 13:case 14:case 15:case 16:case 17: {
					  MyContent a = myDogA[ptn];
					  boolean checka = mBou_flag;
					  boolean checkb = mTouchDog_flag;
					  boolean checkc = a.imageStartFlag;
					  boolean checkd = mTouchRun_flag;
					 if ( checka || checkb || !checkc || checkd ) {
						a.stopImage(); a.visible = false;
						if (checka) {//bou2タッチ
							mfDogSetStart();
						} else if (checkd) {//画面タッチ
							mfDogRun();
						} else {
							mLoopDog = mLoopDog + 1;//ループ数カウント
							if ((Rand.nextInt(1) == 0 && mLooplimitDog[ptn] < mLoopDog) || checkb) {
								mfActionDog();//次の行動へ遷移する
							} else {
								a.visible = true; a.startImage(false);//もう一度再生
							}
					 	}
					}
					break;
				  }
				  default:
					break;
			  }
			  //犬の登場・退場・移動中以外はbou2が歩き回る
			 if (mDog_ptn != 0 && mDog_ptn != 99 && mDog_ptn != 101 && mDog_ptn != 110 && mDog_ptn != 102 && mDog_ptn != 103) {
				 ptn = 1; mBou2_vx = 1;
				 float vy = 0.2f;
				  myBou2.nowX = myBou2.nowX + mBou2_vx * myBou2.nowScaleX;
				  if ((myBou2.nowX < 100) || (right - mBou2_w - 100 < myBou2.nowX)) { myBou2.nowScaleX = myBou2.nowScaleX * -1; }
				  myBou2.nowY = myBou2.nowY + mBou2_setY * vy;
				  if (myBou2.nowY < top + 100) { mBou2_setY = 1; myBou2.nowY = myBou2.nowY + mBou2_setY * vy;
				  } else if (myBou2.nowY > bottom - 200) { mBou2_setY = -1; myBou2.nowY = myBou2.nowY + mBou2_setY * vy; }
				  MyContent a = myBou2A[ptn];
				  boolean checka = a.imageStartFlag;
				 if (!checka) { a.startImage(false); }
			 }
		}
		  
		/**
		 * Loads the whole frame list of set animation id into myBou2S[id] and hides it. Names join
		 * prefix, id and frame, so id 2 at frame 3 passes set_002_3.
		 */
		public void mfMakeDogSet(int id) {
			int comaId[][] =  new int[][]{ 
					{ 0 },
					{ 1, 2,2,2, 3,  4,4,4, 5,6, 5,6, 6,7 },
					{ 1, 2,3,4,  3,2,3,4,  3,2,3,4,   3,2,3,4,  3,2,1 },
					{ 1,2,3,4,3,4,4,5,6,7,8,9,10,11,12,13,14,15,14,13,14,15,14,16,17,18,19,20,21,22,23,24,25,26,27,1,1 },
					{ 1,2,3,4,5,6,7,8,9,10,11,12,   1,2,3,4,5,6,7,8,9,10,11,12,   13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30 }
			};//セット動作のコマ番号リスト
			int BouTime = 100;
			String ids = "";
			if (id < 10) { ids = "set_00" + id + "_"; } else { ids = "set_0" + id + "_"; }
			for (int i = 0; i < comaId[id].length; i++) {
				myBou2S[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][i]),BouTime);
		    }
			myBou2S[id].visible = false;//非表示にする
			comaId = null;
		}
		
		/**
		 * Replaces the images of myBou2S[id] with the single frame at that position of the list; a
		 * position past the end leaves the layer empty.
		 */
		public void mfMakeDogSet2(int id,int frame) {
			//指定コマの画像だけを登録
			myBou2S[id].removeAllImage();
			int comaId[][] =  new int[][]{ 
					{ 0 },
					{ 1, 2,2,2, 3,  4,4,4, 5,6, 5,6, 6,7 },
					{ 1, 2,3,4,  3,2,3,4,  3,2,3,4,   3,2,3,4,  3,2,1 },
					{ 1,2,3,4,3,4,4,5,6,7,8,9,10,11,12,13,14,15,14,13,14,15,14,16,17,18,19,20,21,22,23,24,25,26,27,1,1  },
					{ 1,2,3,4,5,6,7,8,9,10,11,12,   1,2,3,4,5,6,7,8,9,10,11,12,   13,14,15,16,17,18,19,20,21,22,23,24,25,26,27,28,29,30 }
			};//セット動作のコマ番号リスト
			int BouTime = 100;
			String ids = "";
			if (id < 10) { ids = "set_00" + id + "_"; } else { ids = "set_0" + id + "_"; }
			if (frame < comaId[id].length) {
				myBou2S[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][frame]),BouTime);
			} 
			comaId = null;
		}
	    //---------------------------------------------------------------------------
	  
	  //＜犬用画像＞-------------------------------------------------------------
		public void mfMakeDogBou(int id) {
			// bou2 animations 1 to 3; id 3 at frame 4 passes the name bou2_003_4.
			int comaId[][] = new int[][]{
					{ 0 },
					{ 1,2,3,4 },
					{ 1,2,2,3, 2, 3,2,3,2,3,2,3,2,3,2,3,2,3,2,2,1 },
					{ 1,2,3,4,3,2,1,2,3,4,3,2 }
			};
			int BouTime = 100;
			String ids = "";
			if (id < 10) { ids = "bou2_00" + id + "_"; } else { ids = "bou2_0" + id + "_"; }
			for (int i = 0; i < comaId[id].length; i++) {
				myBou2A[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][i]),BouTime);
			}
			myBou2A[id].visible = false;//非表示にする
			comaId = null;
		}
			/**
			 * Loads dog pattern id into myDogA[id] and hides it. Rows 18 and 19 use the images of
			 * 11 and 12, playing frames 4 down to 1 where 11 and 12 play 1 up to 4.
			 */
			public void mfMakeDog(int id) {
				int comaId[][] =  new int[][]{ 
						{ 0 },
						{ 1,2,3,1,4,5 }, { 1,2,3,2,1,4 }, {1,2,3,2,1,4},
						{ 1,1,2,3,3,3,4,5,4,3,4,5,4,3,3,3,2,1}, {1,2,3,3,4,3,4,3,4,3,4,3,3,2,1}, 
						{2,3,4,4,5,6,5,4,6,5,4,4,3,2,1}, {2,3,4,5,6,7,8,9,10,10,11,1,1,1}, {2,3,3,4,3,4,3,4,3,4,3,3,3,2,1},
						{2,3,4,5,6,7,8,9,2,1,1},
						{ 1,2,3,4,1,5  }, { 1,2,3,4,4,4,4,4,4,4 }, {1,2,3,4,4,4,4,4,4,4},
						{1,1,1,1,1,2,1,2,1,2,1,2,1}, {1,1,1,1,1,2,1,2,1,2,1,2,1}, { 1,2,3,4,3,4,3,4,3,4,3,2,1,1,1,1 },
						{1,2,3,3,4,3,5,3,4,3,5,4,2,1,1,1},
						{1,1,2,3,4,5,5,6,5,6,5,5,5,6,5,6,5,5,4,3,2,1},{4,3,2,1,1,1,1},{4,3,2,1,1,1,1}
				}; int BouTime = 100;
				String ids = "";
				//18と19は11と12の画像を使う
				if (id < 10) { ids = "dog_00" + id + "_"; } else { ids = "dog_0" + id + "_"; if (id == 18) { ids = "dog_011_"; } if (id == 19) { ids = "dog_012_"; }}
				for (int i = 0; i < comaId[id].length; i++) {
					myDogA[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][i]),BouTime);
			    }
				myDogA[id].visible = false;//非表示にする
				comaId = null;
			}
		//---------------------------------------------------------------------------
	  
	  //＜個別な処理＞-------------------------------------------------------------
	  //リセット（削除）
	  public void mfResetAction() {
		  // Clears every bou and dog image and restarts bou with warp-in 3 centred on cw, cy as
		  // code 403, then sets mActionCount to decide how soon the dog phase may start.
		  mfResetDog();
			for (int i = 1 ; i < myBouA.length ; i++) { myBouA[i].removeAllImage(); }//bouA用全画像配列削除
			for (int i = 1 ; i < myBouB.length ; i++) { myBouB[i].removeAllImage(); }//bouB用全画像配列削除
			for (int i = 1 ; i < myBouC.length ; i++) { myBouC[i].removeAllImage(); }//bouC用全画像配列削除 
			for (int i = 1 ; i < myBouD.length ; i++) { myBouD[i].removeAllImage(); }//bouD用全画像配列削除 
			for (int i = 1 ; i < myBouE.length ; i++) { myBouE[i].removeAllImage(); }//bouE用全画像配列削除
			mBou_ptn = 403;//初期値設定
		    mfMakeWarpIn(3);//ワープ
		    myBou.nowX = cw - myBouE[3].getWidth() * 0.5f;//画面中央に配置
		    myBou.nowY = cy - myBouE[3].getHeight() * 0.5f;
		    myBouE[3].startImage(false);
			// mBuyDog_flag is never cleared in this class, so mBuyDog_start is raised at most once
			// per engine, the first time both dog preferences are true.
			if ( (!mBuyDog_flag) && (readBooleanData("pack_dog")) && (readBooleanData("check_dogaction")) ) { mBuyDog_flag = true; mBuyDog_start = true; }
			// With both action sets off and the dog on, mActionCount 10 makes the next mfAction
			// enter the dog phase, since 11 > 7, provided bou stands inside the required area.
			// Otherwise a random 0 to 9 gives a varying delay.
			if ( ( !(readBooleanData("check_bouaction1")) && (!readBooleanData("check_bouaction2"))) && (readBooleanData("check_dogaction")) ) {
				mActionCount = 10;//犬だけ
			} else if ( (readBooleanData("pack_dog")) && (readBooleanData("check_dogaction")) ){
				if (mBuyDog_start)//初回はすぐに犬を出す
					{ mActionCount = 10; mBuyDog_start = false; }
				else
					{ mActionCount = Rand.nextInt(10); }//その他
			}
	  }
	  
	  //個別初期化（レイヤー作成）
	  public void mfSetAction() {
		  // Creates bou sub-layers a1 to a17, b1 and b2, c1 to c4, d1 to d4 and e1 to e4 at their
		  // offsets. d and e share one loop, so their two tables must keep the same row count.
		  int idxy[][] = { { 0,0,0 }, 
				  { 1,8,0}, { 2,0,0}, { 3,5,-6}, { 4,6,-6}, { 5,12,-3},
				  { 6,0,7}, { 7,-50,7 }, {8,-22,-10}, { 9,11,3}, { 10,-30,40},
				  { 11,12,1}, { 12,-36,22},	{ 13,9,1}, { 14,0,4}, { 15,0,-27},{ 16,6,-8 },{ 17,0,6}
		  };//インデックス,xyのリスト
		  for (int i = 1 ; i < idxy.length ; i++) {
			  myBou.set("a" + i);
			  myBouA[i] = myBou.get("a" + i);
			  myBouA[i].nowX = idxy[i][1];
			  myBouA[i].nowY = idxy[i][2];								
		  }idxy = null;
		  //睡眠
		  idxy = new int[][] { { 0,0,0 }, 
				  { 1,-34,30}, { 2,19,7}
		  };					
		  for (int i = 1 ; i < idxy.length ; i++) {
			  myBou.set("b" + i);
			  myBouB[i] = myBou.get("b" + i);
			  myBouB[i].nowX = idxy[i][1];
			  myBouB[i].nowY = idxy[i][2];								
		  }idxy = null;
		  //ステップ
		  idxy = new int[][] { { 0,0,0 }, 
				  { 1,4,0}, { 2,17,6}, { 3,-19,-7}, { 4,4,7}
		  };					
		  for (int i = 1 ; i < idxy.length ; i++) {
			  myBou.set("c" + i);
			  myBouC[i] = myBou.get("c" + i);
			  myBouC[i].nowX = idxy[i][1];
			  myBouC[i].nowY = idxy[i][2];								
		  }idxy = null;
		  //ワープアウト、ワープイン
		  idxy = new int[][] { { 0,0,0 },
				  { 1,2,-2}, { 2,-10,-47}, { 3,19,-16}, { 4,-6,-15,} 
		  };
		  int idxy2[][] = { { 0,0,0 }, 
				  { 1,-8,-1}, { 2,-26,-40}, { 3,19,-16}, { 4,0,-40 }
		  };
		  for (int i = 1 ; i < idxy.length ; i++) {
			  myBou.set("d" + i);
			  myBouD[i] = myBou.get("d" + i);
			  myBouD[i].nowX = idxy[i][1];
			  myBouD[i].nowY = idxy[i][2];
			  
			  myBou.set("e" + i);
			  myBouE[i] = myBou.get("e" + i);
			  myBouE[i].nowX = idxy2[i][1];
			  myBouE[i].nowY = idxy2[i][2];
		  }idxy = null;idxy2 = null;
	  }
	  
	  /**
	   * Loads action pattern id into myBouA[id]; id 12 at frame 3 passes bou_012_3. A number
	   * repeated in a row shows that image again for another slot.
	   */
	  public void mfMakeAction(int id) {
			int comaId[][] = new int[][]{
					{ 0 },
					{ 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18 },
					{ 1,1,1,1,1,1,1,8,9,10,11,11,13,9,10,11,11,8 },
					{ 1,2,3,4,5,6,7,8,9,10,11,12,13,14},
					{ 1,2,3,4},
					{ 1,2,3,4,5,6},
					{ 1,1,2,3,2,1,4,5,4,1},
					{1,2,3,4,5,6,7,7,7,7,7,8,9,10,11,12,13,14,15,16},
					{1,2,3,4,5,6,6,6,6,6,6,7,8,9},
					{1,2,3,3,5,5,5,5,5,10,11,12,11,12,15,16,16,16,16},
					{1,1,3,3,5,5,5,3,3,10,10},
					{2,3,3,5,3,7,3,3,2},
					{1,2,3,4,4,4,7,8,3,10,2,12,13},
					{1,2,3,4,5,6,7,8,9,10,9,9,9,14,14,16,17,18,19,20,16,17,18,19,20,16,17,18,19,20,16,8,7,6,5,4,3,2,1},
					{1,2,3,4},
					{1,2,3,4,5,6},
					{2,3,4,5,3,3,4,5,6,6,7,8,1,1,1,1},
					{1,2,3,3,4,4,3,3,4,4,3,3,2,1}
			}; int BouTime = 100;
			String ids = "";
			  if (id < 10) { ids = "bou_00" + id + "_"; } else { ids = "bou_0" + id + "_"; }
			for (int i = 0; i < comaId[id].length; i++) {myBouA[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][i]),BouTime);}
			comaId = null;
	  }
	  /**
	   * Sleep animations use the prefix bou_40 plus id, so sleep 2 at frame 4 passes bou_402_4.
	   */
	  public void mfMakeSleep(int id) {
			int comaId[][] =  new int[][]{ 
					{ 0 },
					{ 1,2,3,4,5,6,7,2,1,1,1,1,1,1,1,1,1,1,1,1,1 },
					{ 1,2,3,4,4,3,3,4,4,2,1,1,1 }
			}; int BouTime = 100;
			String ids = "";
			if (id < 10) { ids = "bou_40" + id + "_"; } else { ids = "bou_4" + id + "_"; }
			for (int i = 0; i < comaId[id].length; i++) { myBouB[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][i]),BouTime); } 
			comaId = null;
	  }	
	  /**
	   * Step animations use bou_10 plus id, so step 3 at frame 2 passes bou_103_2.
	   */
	  public void mfMakeStep(int id) {
			int comaId[][] = new int[][]{ 
					{ 0 },
					{ 1,2,3,4,5,6 },
					{ 1,1,3,3,5,5 },
					{ 1,2,3,4 },
					{ 1,2,3,3,3,4 },
			};
			int BouTime = 100;
			String ids = "";
			if (id < 10) { ids = "bou_10" + id + "_"; } else { ids = "bou_1" + id + "_"; }
			for (int i = 0; i < comaId[id].length; i++) {
				myBouC[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][i]),BouTime);
		    }
			comaId = null;
	  }
	  /**
	   * Warp-out animations use bou_20 plus id, e.g. bou_204_9 for the last frame of warp-out 4.
	   */
	  public void mfMakeWarpOut(int id) {
			int comaId[][] =  new int[][]{ 
					{ 0 },
					{ 1,2,3,4,5,6,7 },
					{ 1,2,3,4,4,6,7,7,9,9,11,11,11,14,11,16,17,17,19,20,21 },
					{ 1,2,3,4,5,6,7,8,9,10,11,12 },
					{ 1,2,3,4,5,6,7,8,9 }
			}; int BouTime = 100;
			String ids = "";
			if (id < 10) { ids = "bou_20" + id + "_"; } else { ids = "bou_2" + id + "_"; }
			for (int i = 0; i < comaId[id].length; i++) {
				myBouD[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][i]),BouTime);
		    }
			comaId = null;
	  }
	  /**
	   * Warp-in animations use bou_30 plus id, e.g. bou_303_12 for the last frame of warp-in 3.
	   */
	  public void mfMakeWarpIn(int id) {
			int comaId[][] =  new int[][]{ 
					{ 0 },
					{ 1,2,3,4,5,6,7,8,9 },
					{ 1,2,3,4,4,4,4,8,9,10,11 },
					{ 1,2,3,4,5,6,7,8,9,10,11,12 },
					{ 1,2,3,4,5,6,7,8,9,10,11}
			}; int BouTime = 100;
			String ids = "";
			if (id < 10) { ids = "bou_30" + id + "_"; } else { ids = "bou_3" + id + "_"; }
			for (int i = 0; i < comaId[id].length; i++) {
				myBouE[id].addImage(myCommon.getClassMember(R.drawable.class, ids + comaId[id][i]),BouTime);
		    }
			comaId = null;
	  }

	  /**
	   * Chooses bou's next action. It first tests whether the dog phase starts; otherwise it
	   * clears both touch flags and the loop count, stamps Times for timed patterns and draws a
	   * pattern from 1 to 17.
	   */
	  public void mfAction() {
		  // The dog phase needs both dog preferences, more than 5 actions with a 1 in 3 chance or
		  // more than 7 for sure, and bou more than 110 from the left and top and 210 from the
		  // right and bottom; with right 614.4, nowX must lie between 110 and 404.4.
		  mActionCount = mActionCount + 1;//行動回数カウント
		  //条件を満たせば犬モードへ
		  if ((readBooleanData("pack_dog")) && (readBooleanData("check_dogaction")) && ( ( (mActionCount > 5) && (Rand.nextInt(3) == 0) ) || (mActionCount > 7) )
				  && !mDogMode && (myBou.nowX > 110) && (myBou.nowX < right - 210) && (myBou.nowY > top + 110) && (myBou.nowY < bottom - 210) )  {
			 mActionCount = 0;
			 mDogMode = true;//犬モードに
			 for (int i = 1 ; i < myBouA.length ; i++) { myBouA[i].removeAllImage(); }//bouA用全画像配列削除
			 for (int i = 1 ; i < myBouB.length ; i++) { myBouB[i].removeAllImage(); }//bouB用全画像配列削除
			 for (int i = 1 ; i < myBouC.length ; i++) { myBouC[i].removeAllImage(); }//bouC用全画像配列削除 
			 for (int i = 1 ; i < myBouD.length ; i++) { myBouD[i].removeAllImage(); }//bouD用全画像配列削除 
			 for (int i = 1 ; i < myBouE.length ; i++) { myBouE[i].removeAllImage(); }//bouE用全画像配列削除
			 mfResetDog();
			 mfLoadDog();//反映
			 return;
		}
		mBou_flag = false; mTouch_flag = false; mLoop = 0; Times = SystemClock.uptimeMillis();//リセット
		int[] vx= new int[]{0,0,4,0,2,2,0,0,0,0,0,0,0,0,2,2,0,0};//パターン別の移動速度
		boolean a1 = readBooleanData("check_bouaction1");
		boolean a2 = readBooleanData("check_bouaction2");
		// Disabled sets are replaced: without set 1, patterns 3, 4, 6, 9, 15 and 16 become 2, or 5
		// if set 2 is off too; without set 2, patterns 1, 2, 7, 8, 10, 12, 13, 14 and 17 become 4,
		// or 5. Patterns 5 and 11 are in neither list.
		int ptn = Rand.nextInt(17) + 1;
		//無効にされた動作は別のパターンに置き換える
		if ( !a1 && ((ptn == 3) || (ptn == 4) || (ptn == 6) || (ptn == 9) || (ptn == 15) || (ptn == 16)) ) {
			if (!a2) {  ptn = 5; } else { ptn = 2; }
		} else if ( !a2 && ((ptn == 1) || (ptn == 2) || (ptn == 7) || (ptn == 8) || (ptn == 10) || (ptn == 12) || (ptn == 13) || (ptn == 14) || (ptn == 17)) ) {
			if (!a1) { ptn = 5; } else {ptn = 4; }
		}
		
		// While Sleep_flag is on and set 1 enabled, sleep 1 or 2 replaces whatever was drawn.
		if (Sleep_flag && a1) { if ( Rand.nextInt(2) == 0) { ptn = 101; } else { ptn = 102; }}
		switch (ptn) {
			//ループするパターン
			case 2: case 3: case 4: case 5: case 6: case 10: case 12: case 14: case 15:
			case 16: case 17:
				mBou_ptn = ptn;//パターン設定
				mfMakeAction(ptn);//パターンセット
				 myBouA[ptn].startImage(false);//画像表示
				 mBou_vx = vx[ptn];//移動速度セット
				 break;
			//時間で移動量が決まるパターン
			case 7: case 8: case 9: case 11: case 13:
				 mBou_ptn = ptn;//パターン設定
				 mfMakeAction(ptn);//パターンセット
				  // Timed patterns take their movement from step tables in mfPattern and get no
				  // speed; startImage receives the same Times those tables count from.
				  myBouA[ptn].startImage(false, Times);	//画像表示
				  break;
			//睡眠
			case 101: case 102:
				mBou_ptn = ptn;//パターン設定
				ptn = ptn -100;
				mfMakeSleep(ptn);
				 myBouB[ptn].startImage(false);//画像表示
				 break;
			//その他どれでもない場合
			default: ptn = 1;
						mBou_ptn = ptn;
						mfMakeAction(ptn);
						myBouA[ptn].startImage(false);//画像表示
						break;
		}vx = null;
	}
	  /**
	   * Answers a touch on bou with a step: of 21 draws, 8 give step 1, 9 step 2, 3 step 3 and 1
	   * step 4, stored as codes 201 to 204.
	   */
	  public void mfStep() {//本体タッチ時の動作
		  Times = SystemClock.uptimeMillis();//リセット
		  int rn = Rand.nextInt(21);	  
		  int ptn = 0;
			  if (rn < 8) {
				  ptn = 1;
			  } else if(rn < 17) {
				  ptn = 2;
			  } else if(rn < 20) {
				  ptn = 3;
			  } else {
				  ptn = 4;
			  }
			switch (ptn) {
				case 1://等速移動
					mBou_ptn = ptn + 200;
					mfMakeStep(ptn);
					myBouC[ptn].startImage(false);
					// Step 1 moves 3 units a frame in mfPattern; step 2 moves by a timed table
					// across, step 4 by one down, and step 3 stays in place.
					mBou_vx = 3;
					break;
				case 2:
				case 4:
					mBou_ptn = ptn + 200;
					mfMakeStep(ptn);
					myBouC[ptn].startImage(false, Times);
					break;
				case 3: 
					mBou_ptn = ptn + 200;
					mfMakeStep(ptn);
					myBouC[ptn].startImage(false);
					  break;
	
				}
	}
	  /**
	   * Starts a random warp-out 1 to 4 as code 301 to 304. Without a screen touch the target is
	   * random in x 0 to right and y top to bottom, clamped like a touch; nextInt needs right and
	   * bottom - top to be at least 1.
	   */
	  public void mfWarp() {
			if (!mTouch_flag) {
				//壁紙タッチがなかったら画面内でランダムな場所にワープする
				mX = Rand.nextInt((int)right); mY = Rand.nextInt((int)(bottom - top)) + top;
				if (mX < 100) { mX = 100; }
				if (mY < top + 150) { mY = top + 150; }
				if (right - 100 < mX) { mX = right - 100; }
				if (bottom - 150 < mY) { mY = bottom - 150; }
			}
			int ptn = Rand.nextInt(4) + 1;
			mBou_ptn = ptn + 300;//ワープアウトは300番台
			mfMakeWarpOut(ptn);
			myBouD[ptn].startImage(false);
	}
	  
	  /**
	   * Advances bou one frame by mBou_ptn. Action and sleep patterns end when their animation
	   * stops or when mBou_flag asks for a step or mTouch_flag for a warp; steps and warps run to
	   * their end. mfAction, mfStep or mfWarp then set the next code.
	   */
	  public void mfPattern(long nowTime) {
		  int ptn= mBou_ptn;
			switch (ptn) {
				case 2:case 3:case 4:case 5:case 6:case 10:
				case 12:case 14:case 15: {
					 //移動
					 myBou.nowX = myBou.nowX + mBou_vx * myBou.nowScaleX;
					  // Bounces off x 0 and right - mBou_w by turning only; the position is not
					  // pulled back, so the next step moves bou inward.
					  if ((myBou.nowX < 0) || (right - mBou_w < myBou.nowX)) { myBou.nowScaleX = myBou.nowScaleX * -1; }
					 MyContent a = myBouA[ptn];
					 boolean checka = mBou_flag;
					 boolean checkb = mTouch_flag;
					 boolean checkc = a.imageStartFlag;
					  if ( checka || checkb || !checkc ) { 
						  if (checka) {//本体タッチ
							a.removeAllImage();
						    mfStep();
						  } else if (checkb) {//画面タッチ
							a.removeAllImage();
						    mfWarp();
						  } else {
							  mLoop = mLoop + 1;//ループ数カウント
							// Each finished play counts one loop; moving on needs the count above
							// mLooplimit and a 1 in 3 draw, otherwise the animation replays.
							if (Rand.nextInt(3) == 0 && mLooplimit[ptn] < mLoop) {
								a.removeAllImage();
								mfAction();//次の行動へ遷移する
							} else {
								a.startImage(false);//もう一度再生
							}
						}
					 }
					break;
				}
				case 7: {
					 //経過時間に合わせて移動
					 int time = (int) ((nowTime - Times) * 0.01f);
					if (time != Times_bak && time < 19) {
						int px[] = new int[]  { 0,12,7,9,19,33,4, 36,60,40,20,26,1,0,0,0,0,0,0,0 }; 
						  myBou.nowX = myBou.nowX + px[time] * myBou.nowScaleX;
						  Times_bak = time;
						  px = null;
					}
					MyContent a = myBouA[ptn];
					boolean checka = mBou_flag;
					boolean checkb = mTouch_flag;
					boolean checkc = a.imageStartFlag;
					if (checka || checkb || !checkc) {
						a.removeAllImage();
						Times_bak = 99;
						if (checka) { mfStep(); } else if (checkb) { mfWarp(); } else {
							//向きを反転し、壁の外ならワープ
							myBou.nowScaleX = myBou.nowScaleX * -1;
							if ( (myBou.nowX < 0) || (right - mBou_w < myBou.nowX) ) { mfWarp(); } else {
							  mfAction();
							}
						}
					}
					break;
				}
				case 8: {
					 //経過時間に合わせて移動
					int time = (int) ((nowTime - Times) * 0.01f);
					if (time != Times_bak && time < 14) {
						int px[] = new int[] { 0,12,7,9,19,33,23,48,69,41,21,13,17,4 }; 
						  myBou.nowX = myBou.nowX + px[time] * myBou.nowScaleX;
						  Times_bak = time;
					}
					MyContent a = myBouA[ptn];
					boolean checka = mBou_flag;
					boolean checkb = mTouch_flag;
					boolean checkc = a.imageStartFlag;
					if ( checka || checkb || !checkc ) {
						a.removeAllImage();
						Times_bak = 99;
						if (checka) { mfStep();
						} else if (checkb) { mfWarp(); } 
						else {
							myBou.nowScaleX = myBou.nowScaleX * -1;//向きを反転
	
							if ( (myBou.nowX < 0) || (right - mBou_w < myBou.nowX) ) { mfWarp(); } else {
							  mfAction();
							}
						}
					}
					break;
				}
				case 9: {
					int time = (int) ((nowTime - Times) * 0.01f);
					if (time != Times_bak && time < 19) {
						int py[] = new int[] { 0,0,0,0,0,-16,-3,3,0,-15,-9,0,0,0,0,-26,-18,2,6 }; 
						  myBou.nowY = myBou.nowY + py[time];
						  Times_bak = time;
						  py = null;
					}
					MyContent a = myBouA[ptn];
					boolean checka = mBou_flag;
					boolean checkb = mTouch_flag;
					boolean checkc = a.imageStartFlag;
					if (checka || checkb || !checkc) {
						a.removeAllImage();
						Times_bak = 99;
						if (checka) { mfStep(); } else if (checkb) { mfWarp(); } else {
							  // Pattern 9 moves only vertically; ending above top + 150 warps bou
							  // back into view.
							  if (myBou.nowY < top + 150) { mfWarp(); } else { mfAction(); }
						}
					}
					break;
				}
				case 11: {
					int time = (int) ((nowTime - Times) * 0.01f);
					if (time != Times_bak && time < 9) {
						int px[] = new int[] { 0,0,0,4,5,5,6,0,0 }; 
						  myBou.nowX = myBou.nowX + px[time] * myBou.nowScaleX;
						  Times_bak = time;
						  px = null;
					}
					MyContent a = myBouA[ptn];
					boolean checka = mBou_flag;
					boolean checkb = mTouch_flag;
					boolean checkc = a.imageStartFlag;
					if (checka || checkb || !checkc) {
					//終了でパターン抽選
						a.removeAllImage();
						Times_bak = 99;
						if (checka) { mfStep(); } else if (checkb) { mfWarp(); } else {
						if ( (myBou.nowX < 0) || (right - mBou_w < myBou.nowX) ) { mfWarp(); } else { mfAction(); }
					}}
					break;
				}
				case 13: {
					int time = (int) ((nowTime - Times) * 0.01f);
					if (time != Times_bak && time < 39) {
						int px[] = new int[] { 0,0,0,0,0,16,10,39,11,0, 0,0,0,0,0,0,0,0,0,0, 0,0,0,0,0,0,0,0,0,0, 0,-11,-39,-10,-16,0,0,0,0 }; 
						  myBou.nowX = myBou.nowX + px[time] * myBou.nowScaleX;
						  Times_bak = time;
						  px = null;
					}
					MyContent a = myBouA[ptn];
					boolean checka = mBou_flag;
					boolean checkb = mTouch_flag;
					boolean checkc = a.imageStartFlag;
					if (checka || checkb || !checkc) {
					a.removeAllImage();
					Times_bak = 99;
					if (checka) { mfStep(); } else if (checkb) { mfWarp(); } else {
						//壁の外ならワープ
						  if ( (myBou.nowX < 0) || (right - mBou_w < myBou.nowX) ) { mfWarp(); } else {
						  mfAction();
						}
					}}
					break;
				}
				case 16: {
					 int time = (int) ((nowTime - Times) * 0.01f);
					 if (time != Times_bak && time < 16) {
						 int px[] = new int[] { 0,0,10,6,0,0,10,6,0,0,12,8,0,0,0,0 }; 
						 myBou.nowX = myBou.nowX + px[time] * myBou.nowScaleX;//位置指定
						 Times_bak = time;
						 px = null;
					 }//ループ判定
					 MyContent a = myBouA[ptn];//アニメ監視
					boolean checka = mBou_flag;
					boolean checkb = mTouch_flag;
					boolean checkc = a.imageStartFlag;
					if (checka || checkb || !checkc) {//フラグ成立時と再生完了時に対応
						Times_bak = 99;
					    if (checka) {//本体タッチ
							a.removeAllImage();
							mfStep();
					    } else if (checkb) {//画面タッチ
							a.removeAllImage();
							mfWarp();
					    } else {
							if ( (myBou.nowX < 0) || (right - mBou_w < myBou.nowX) ) { a.removeAllImage(); mfWarp(); } else {
							  mLoop = mLoop + 1;//ループ数カウント
							  // Pattern 16 replays with a fresh Times so its step table restarts;
							  // moving on needs more than 2 loops and a 1 in 2 draw.
							  if (Rand.nextInt(2) == 0 && mLooplimit[ptn] < mLoop) {
								  a.removeAllImage();
								  mfAction();//次の行動へ遷移する
							  } else {
								  Times = SystemClock.uptimeMillis();
								  a.startImage(false, Times);//もう一度再生
							  }
							}
						}
					 }
					break;
				}
				case 17: {
					 MyContent a = myBouA[ptn];
					 boolean checka = mBou_flag;
					 boolean checkb = mTouch_flag;
					 boolean checkc = a.imageStartFlag;
					if (checka || checkb || !checkc) { if (checka) { a.removeAllImage(); mfStep();
						} else if (checkb) { a.removeAllImage(); mfWarp(); } else {
							//向きを反転
							myBou.nowScaleX = myBou.nowScaleX * -1;
							//遷移
							mBou_ptn = 1017;
							// The first end of pattern 17 turns bou and replays it as 1017, whose
							// end turns bou back and calls mfAction.
							a.startImage(false);
						}}
					break;
				}
				case 101:case 102: {
					 //睡眠
					ptn = ptn -100;
					MyContent b = myBouB[ptn];
					boolean checka = mBou_flag;
					boolean checkb = mTouch_flag;
					boolean checkc = b.imageStartFlag;
					boolean checkd = Sleep_flag;
					if (checka || checkb || !checkc) {//フラグ成立時と再生完了時に対応
						if (checka) { b.removeAllImage(); mfStep();
						} else if (checkb) { b.removeAllImage(); mfWarp();
						} else {
							// Sleep repeats while Sleep_flag holds; roopAction clears it past 60 s
							// of idle time, and any touch clears it at once.
							if (!checkd) { b.removeAllImage(); mfAction();//次の行動へ遷移する
							} else { b.startImage(false); }
						}
					}
					break;
				}
				case 201: {
					//等速移動
					myBou.nowX = myBou.nowX + mBou_vx * myBou.nowScaleX;
						
					MyContent a = myBouC[ptn -200];
					boolean checkc = a.imageStartFlag;
					if (!checkc) {
						a.removeAllImage();
						// Step 1 ends by warping if bou left the walls, otherwise with a new
						// action.
						if (myBou.nowX < 0 || right - mBou_w < myBou.nowX) { mfWarp();
						} else { mfAction(); }
					}
					break;
				}
				case 202: {
					 int time = (int) ((nowTime - Times) * 0.01f);
					 if (time != Times_bak && time < 6) {
						 int px[] = new int[] { 20,35,45,0,0,0 }; 
						 myBou.nowX = myBou.nowX + px[time] * myBou.nowScaleX;
						 Times_bak = time;
						 px = null;
					 }
						MyContent a = myBouC[ptn -200];
						boolean checkc = a.imageStartFlag;
						if (!checkc) { a.removeAllImage(); Times_bak = 99;
						  if (myBou.nowX < 0 || right - mBou_w < myBou.nowX) { mfWarp(); } else { mfAction(); }
						}
					break;
				}
				case 203: case 204: {
					 if (ptn == 204) {
						 int time = (int) ((nowTime - Times) * 0.01f);
						 if (time != Times_bak && time < 6) {
							 int py[] = new int[] { 0,0,0,20,20,0 }; 
							 myBou.nowY = myBou.nowY + py[time];
							 Times_bak = time;
							 py = null;
						 }
					 }
					MyContent a = myBouC[ptn -200];
					boolean checkc = a.imageStartFlag;
					if (!checkc) {
						//ランダムな場所へワープイン
						a.removeAllImage(); Times_bak = 99;
						// Steps 3 and 4 end with warp-in 1 at a random clamped point, skipping the
						// warp-out; bou's corner is set so the warp-in layer is centred on mX, mY.
						mX = Rand.nextInt((int)right); mY = Rand.nextInt((int)(bottom - top)) + top;
						if (mX < 100) { mX = 100; }
						if (mY < top + 150) { mY = top + 150; }
						if (right - 100 < mX) { mX = right - 100; }
						if (bottom - 150 < mY) { mY = bottom - 150; }
						MyContent a2 = myBouE[1];
						mfMakeWarpIn(1);//ワープ
						myBou.nowX  = mX - a2.getWidth() * 0.5f;
						myBou.nowY  = mY - a2.getHeight() * 0.5f;
						mBou_ptn = 401;
						a2.startImage(false); a2 = null;
					}break;
				}
				case 301:case 302:case 303:case 304: {
					 //ワープアウト終了でワープイン
					ptn = ptn -300;
					MyContent a = myBouD[ptn];
					MyContent a2 = myBouE[ptn];
					boolean checkc = a.imageStartFlag;
					if (!checkc) {
						a.removeAllImage();
						mfMakeWarpIn(ptn);//ワープ
						// The warp-in layer is centred on mX, mY, the touch point or the random
						// target picked by mfWarp.
						myBou.nowX  = mX - a2.getWidth() * 0.5f;
						myBou.nowY  = mY - a2.getHeight() * 0.5f;
						// Adding 100 turns warp-out 301 to 304 into warp-in 401 to 404 of the same
						// number.
						mBou_ptn = mBou_ptn + 100;
						a2.startImage(false); a2 = null;
					}break;
				}
				case 401:case 402:case 403:case 404: {
					 //ワープイン終了で次の行動へ
					ptn = ptn -400;
					MyContent a = myBouE[ptn];
					boolean checkc = a.imageStartFlag;
					if (!checkc) {
						a.removeAllImage();
						// mfAction also clears mTouch_flag, so later frames stop answering the
						// touch that caused the warp.
						mfAction();
					}
					break;
				}
				case 1001: {
					ptn = 1;
				     MyContent a = myBouA[ptn];
				     boolean checka = mBou_flag;//本体タッチ時
					 boolean checkb = mTouch_flag;//画面タッチ時
					 boolean checkc = a.imageStartFlag;//アニメ再生中
			    if (checka || checkb || !checkc) {
				    if (checka) {
						a.removeAllImage();
						mfStep();
				    } else if (checkb) {
							//表示中のコマに合わせて位置を補正
							int[] dx = new int[]{0,0,0,0,0,0,32,64,64,74,74,74,106,132,132,132,136,136,136};
	        				// bou is mirrored in this second half, so the shift combines the
	        				// frame's dx with 8 and 30 before turning back. Frame 7 facing left
	        				// gives -64 - 8 + 30 = -42.
	        				myBou.nowX = myBou.nowX + (dx[a.nowImage] * myBou.nowScaleX - 8 - 30 * myBou.nowScaleX);
	        				myBou.nowY = myBou.nowY + 3;dx = null;
							myBou.nowScaleX = myBou.nowScaleX * -1;
							a.removeAllImage();
							mfWarp();
					} else {
						myBou.nowScaleX = myBou.nowScaleX * -1;
						// Turning is paired with a 108 unit shift, +108 when now facing left and
						// -108 when facing right.
						if (myBou.nowScaleX < 0) { myBou.nowX  = myBou.nowX  + 108; } else { myBou.nowX  = myBou.nowX  - 108; }
						a.removeAllImage();
						mfAction();
					}
			    }
					
					break;
				}
				case 1017: {
					 MyContent a = myBou.get("a17");
					 boolean checka = mBou_flag;
					 boolean checkb = mTouch_flag;
					 boolean checkc = a.imageStartFlag;
					if (checka || checkb || !checkc) {
						a.removeAllImage();
						if (checka) { mfStep();
						} else if (checkb) { myBou.nowScaleX = myBou.nowScaleX * -1; mfWarp();
						} else {
							myBou.nowScaleX = myBou.nowScaleX * -1;
							mfAction();
						}
					}
					break;
				}
				// Reached only by pattern 1, the one code with no case of its own. On a screen
				// touch bou shifts by the current frame's dx less 8, so frame 12 facing right
				// moves it 98; on the end it turns, shifts 108 and replays as 1001.
				default: {
				     MyContent a = myBouA[ptn];
				     boolean checka = mBou_flag;//本体タッチ時
					 boolean checkb = mTouch_flag;//画面タッチ時
					 boolean checkc = a.imageStartFlag;//アニメ再生中
			    if (checka || checkb || !checkc) {
				    if (checka) {
						a.removeAllImage();
						mfStep();
				    } else if (checkb) {
							//表示中のコマに合わせて位置を補正
							int[] dx = new int[]{0,0,0,0,0,0,32,64,64,74,74,74,106,132,132,132,136,136,136};
	        				myBou.nowX = myBou.nowX + (dx[a.nowImage] -8) * myBou.nowScaleX;
	        				myBou.nowY = myBou.nowY + 3;dx = null;
							a.removeAllImage();
							mfWarp();
					} else {
						myBou.nowScaleX = myBou.nowScaleX * -1;
						if (myBou.nowScaleX < 0) { myBou.nowX  = myBou.nowX  + 108; } else { myBou.nowX  = myBou.nowX  - 108; }
						mBou_ptn = 1001;
						a.startImage(false);
					}
			    }break;
				}
			}
	}
	  //---------------------------------------------------------------------------
	  }
	}
