/*
 * Runs a single-word picture-and-sound guessing game on libgdx: each level loads one word's
 * picture and audio clip, scatters the word's letters plus random filler letters across a 12-key
 * grid, and the player taps keys into the word's slots until they spell it. create loads the
 * fonts, sounds, word list and particle effects, then calls resetLevel, which loads the sprite
 * atlas once and then the current level's picture, sounds and keyboard layout. The input callbacks
 * mostly set flags and indices (mScreen, iCellX/iCellY, iWordKeys and the b* press flags). render
 * carries out the queued requests (next level, hints, purchases, exit) at the start of each frame
 * and then draws the screen chosen by mScreen. The static fields mScreen, mLevel, mCoins,
 * bAdShowing, bFireExit and bBuyCoins can be set from outside the class, and render polls
 * bFireExit and bBuyCoins every frame.
 */
package com.braravan.one.sound.one.word;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.text.DecimalFormat;

/**
 * Serves as both the libgdx lifecycle listener and its own input processor; create registers it
 * for input.
 */
public class Game implements ApplicationListener, InputProcessor {
	/* Cross-platform */
	ActionResolver actionResolver;
	/**
	 * Camera units per screen pixel, computed in create and resize; for example, a 1080-pixel-wide
	 * screen gives 480 / 1080 ≈ 0.444.
	 */
	static float fScreenWidthRatio;
	static float fScreenHeightRatio;
	/**
	 * Screen selector: 0 draws the main menu, 1 the puzzle, and 4 the puzzle with the help panel
	 * on top; render draws the puzzle for both 1 and 4.
	 */
	static int mScreen = 0;
	/**
	 * Index into txtWords; a value equal to txtWords.size means every word is done, and render
	 * then shows the completion text instead of a puzzle.
	 */
	static int mLevel = 0; /* User level */
	/**
	 * Coin balance: +30 per solved word, +500 per BuyCoins, −50 per revealed letter (HelpShow) and
	 * −200 per filler removal (HelpRemove).
	 */
	static int mCoins = 0;

	/**
	 * While true, render shows "Please Wait..." instead of the puzzle, touchDown and the back key
	 * are ignored, and the post-Continue countdown is held.
	 */
	static boolean bAdShowing = false;
	/**
	 * Checked at the top of every render so that ExitApp runs on the render thread.
	 */
	static boolean bFireExit = false;
	/**
	 * A pending purchase credit; render calls BuyCoins once and BuyCoins clears the flag.
	 */
	static boolean bBuyCoins = false;

	float aspectRatio;
	static Activity mActivity;

	SpriteBatch spriteBatch;

	TextureAtlas atlas;

	Sprite bgFade;
	Sprite bgSprite;
	Sprite bgSprite2;
	Sprite sprKeyNormal;
	Sprite sprKeyPressed;
	Sprite sprKeyBlank;
	Sprite sprKeyHelp;
	Sprite sprWhite;
	Sprite sprTopBar;
	Sprite sprPanelGameOver;
	Sprite sprPanelHelp;
	Sprite sprButtonContinue;
	Sprite sprWordRight;
	Sprite sprWordWrong;
	Sprite sprKeyHelpShow;
	Sprite sprKeyHelpRemove;
	Sprite sprKeyHelpBuy;
	Sprite sprMenuPlay;
	Sprite sprMenuCredits;
	Sprite sprMenuExit;
	Sprite sprLogo;
	Sprite sprCoin;
	Sprite sprPlay;

	Vector2 vPlayXY;
	Vector2 vButtonContinueXY;
	Vector2 vButtonContinueWH;
	Vector2 vMenuPlayXY;
	Vector2 vMenuPlayWH;
	Vector2 vMenuCreditsXY;
	Vector2 vMenuCreditsWH;
	Vector2 vMenuExitXY;
	Vector2 vMenuExitWH;

	AssetManager manager; /* Cross-platform resource manager */
	BitmapFont font[] = new BitmapFont[3]; /* Bitmap fonts, indexed by size - 1 */
	protected OrthographicCamera camera;
	/**
	 * Virtual resolution: every position, size and hit box in this class is in these units, with y
	 * increasing upward after unproject.
	 */
	private final float iCameraWidth = 480; /* Orthogonal width */
	private final float iCameraHeight = 800; /* Orthogonal height */
	float delta;
	float delta2;
	float cameraY = iCameraHeight / 50;
	float cameraX = 0;
	float cameraZ = 1;
	GL20 gl;

	int mRandom; /* Random number */
	/**
	 * Column (0–5) and row (0–1) of the key currently held down, or −1 when none; the key index is
	 * iCellX + iCellY * 6.
	 */
	int iCellX;
	int iCellY = -1;
	/**
	 * The first empty word slot, found in touchUp; it equals the word length when every slot is
	 * filled.
	 */
	int wordOffset;
	float mDelta;
	float mProgress;
	/**
	 * Two-phase timer changed at 5 per second. A positive value runs down from 1.0 after a match
	 * and awards 30 coins when it passes zero. A negative value runs up from −1 after Continue and
	 * requests the next level when it passes zero. Zero means idle, so each phase lasts about 0.2
	 * s.
	 */
	float mLevelCompleteCounter;
	float mStretch;

	/**
	 * resetLevel fills only index 0, because its loading loop runs once.
	 */
	Texture[] wordTexture = new Texture[4]; /* Bitmap texture array */
	/**
	 * One word per level, taken from the tagged entries in cc_log.txt with the "1" tag removed; it
	 * is also the base name of the level's .jpg and .ogg files.
	 */
	private final Array<String> txtWords = new Array<String>(); /*
																 * Bitmap texture
																 * name
																 */
	private final Array<String> txtTitle = new Array<String>();
	/**
	 * Parallel to txtWords; every entry ends with a tab so that splitting on tab always yields a
	 * first field.
	 */
	private final Array<String> txtName = new Array<String>();
	private final Array<String> txtLink = new Array<String>();
	/**
	 * Built in create from one name line and one link line per word; shown by the Credits menu
	 * item.
	 */
	String txtCredits = "";
	/**
	 * The level's word in upper case followed by random A–Z filler letters, padded to 12
	 * characters; iKeyboard maps each key to one character here.
	 */
	String txtWordBuffer = "";
	private Sound sndButtonDown;
	private Sound sndWordMatch;
	private Sound sndWordWrong;
	private Sound sndBuyCoins;

	ParticleEffect stars = new ParticleEffect();
	ParticleEffect tiles = new ParticleEffect();
	ParticleEffect coins = new ParticleEffect();
	Array<ParticleEmitter> starEmitter;
	Array<ParticleEmitter> tileEmitter;
	Array<ParticleEmitter> coinEmitter;
	boolean result = false;
	DecimalFormat myFormatter = new DecimalFormat("000000");
	Vector2 mMouse = new Vector2(0, 0);

	boolean bSpritesLoaded;
	boolean bLevelComplete;
	boolean bButtonContinue;
	boolean bDrawKey;
	boolean bNextLevel;
	boolean bMenuPlay;
	boolean bMenuCredits;
	boolean bMenuExit;

	int mScore;

	String[] nameList = new String[4];

	float fSin = 0;
	/**
	 * Starting phases in radians, so that the three reward coins bob out of step.
	 */
	float fCoinSin[] = { 0.0f, 5.0f, 10.0f };

	/**
	 * For each of the 12 keys (two rows of six), the index of its character in txtWordBuffer, or
	 * −1 before assignment.
	 */
	int[] iKeyboard = new int[12];
	/**
	 * For each word slot, the key placed there, or −1 when empty; only the first word-length
	 * entries are read.
	 */
	int[] iWordKeys = new int[20];

	boolean bKeyHelpPressed = false;
	boolean bShowCoins = false;
	boolean bButtonPlay = false;
	boolean bExitApp = false;

	/**
	 * Alignment codes for FontKerning, which shifts x left by the full text width (right) or by
	 * half of it (center).
	 */
	final int ALIGN_LEFT = 0;
	final int ALIGN_RIGHT = 1;
	final int ALIGN_CENTER = 2;
	/**
	 * The word slot hit by the last tap on the slot row, computed in touchDown.
	 */
	int xBackspace = -1;

	/**
	 * Toggled on each key tap, so that successive clicks alternate between pitch 1.25 and 1.5.
	 */
	boolean bSoundNormal = false;
	/**
	 * Press flags: touchDown sets them when a button is hit, and touchUp turns them into the
	 * action once the touch is released.
	 */
	boolean bKeyHelpExit = false;
	boolean bKeyHelpShow = false;
	boolean bKeyHelpRemove = false;
	boolean bKeyHelpBuy = false;
	boolean bKeyBack = false;

	/**
	 * Requests queued by touchUp and run by render at the start of the next frame.
	 */
	boolean bHelpShow = false;
	boolean bHelpRemove = false;
	boolean bHelpBuy = false;
	boolean bSound = true;
	Vector3 touchPoint = new Vector3();

	/**
	 * Slots 0 and 1 hold the current word's clip, reloaded by resetLevel; slot 1 plays when the
	 * word is matched.
	 */
	Sound[] sndSounds = new Sound[10];

	/* Match variables */
	boolean bWordMatch = false;
	boolean bWordWrong = false;
	/**
	 * bSolve[i] is true once HelpShow has revealed slot i; render draws that letter faintly while
	 * the slot is empty.
	 */
	boolean[] bSolve = new boolean[20];
	/**
	 * True when every slot has been revealed, which disables the reveal hint in both drawing and
	 * touch handling.
	 */
	boolean bSolved = false;
	/**
	 * Per key: true when the key holds no character or has been removed by HelpRemove, and such
	 * keys are neither drawn nor selectable. Its size comes from iKeyboard, so the two stay the
	 * same length.
	 */
	boolean[] bKeyHide = new boolean[iKeyboard.length];
	/**
	 * True once every filler key is hidden, which disables the remove hint.
	 */
	boolean bKeyHideAll = false;
	Music mMusic; /* Cross-platform music object */

	/**
	 * actionResolver may be null, and every use is guarded; with null there are no preferences,
	 * ads, billing or dialogs, and the menu exit goes straight to ExitApp.
	 */
	public Game(ActionResolver actionResolver, Activity ac) {
		this.actionResolver = actionResolver;
		mActivity = ac;
	}

	/**
	 * Order matters here: the fonts and LoadSounds must exist before resetLevel and render use
	 * them, and the word list must be read before resetLevel indexes txtWords.
	 */
	@Override
	public void create() {
		/* Cross-platform */
		Gdx.input.setCatchBackKey(true);
		// Catching the back key lets keyDown handle it instead of the system closing the app.
		Gdx.input.setInputProcessor(this);

		/* Android asset manager */
		Resolution resolutions[] = new ResolutionFileResolver.Resolution[3];
		// Texture loads go through these entries, so each texture is taken in the variant named by
		// the suffix of the entry that best matches the screen size.
		resolutions[0] = new ResolutionFileResolver.Resolution(320, 480, ".320480");
		resolutions[1] = new ResolutionFileResolver.Resolution(480, 800, ".480800");
		resolutions[2] = new ResolutionFileResolver.Resolution(480, 856, ".480856");

		/* Resolution resolver */
		ResolutionFileResolver resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);

		/* Resource manager */
		this.manager = new AssetManager();
		// Only Texture loads use the resolution resolver; the atlas in resetLevel goes through the
		// default loader.
		this.manager.setLoader(Texture.class, new TextureLoader(resolver));

		/* Screen to camera ratios */
		fScreenWidthRatio = iCameraWidth / Gdx.graphics.getWidth();
		fScreenHeightRatio = iCameraHeight / Gdx.graphics.getHeight();

		/* Setup orthogonal projection */
		this.camera = new OrthographicCamera(iCameraWidth, iCameraHeight);

		/* Sprite batch for 2d quad texture drawing */
		this.spriteBatch = new SpriteBatch();
		this.font[1] = new BitmapFont(Gdx.files.internal("data/arial24.fnt"), Gdx.files.internal("data/arial24.png"), false);
		/* Fixed width digits for accurate scoring display */
		this.font[1].setFixedWidthGlyphs("1234567890");
		this.font[1].getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		this.font[0] = new BitmapFont(Gdx.files.internal("data/24.fnt"), Gdx.files.internal("data/24.png"), false);
		this.font[0].getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		this.font[2] = new BitmapFont(Gdx.files.internal("data/24b.fnt"), Gdx.files.internal("data/24b.png"), false);
		this.font[2].getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);

		/* Load sound effects */
		LoadSounds();

		if (actionResolver != null) {
			actionResolver.loadPreferences();
		}

		/* Platform specific asset folders */
		String strAssetFolder = "";
		// The second check runs last, so "images/" wins when both exist; if neither exists, the
		// empty prefix reads cc_log.txt from the internal root.
		if (Gdx.files.internal("./bin/images/cc_log.txt").exists())
			strAssetFolder = "./bin/images/";
		if (Gdx.files.internal("images/cc_log.txt").exists())
			strAssetFolder = "images/";

		/* Load text log for image file names */
		FileHandle file = Gdx.files.internal(strAssetFolder + "cc_log.txt");
		// Lines split on '\n' only, so any '\r' from CRLF line endings stays at the end of the
		// last field.
		String[] lines = file.readString().split(Character.toString('\n'));
		// Each line is split on tab with limit −1, so trailing empty fields are kept; a used line
		// needs at least four fields, or words[3] throws. A line counts only if its first field
		// contains "1" and the matching .jpg exists. For example, "cat1" has "cat1.jpg" checked
		// and becomes the word "cat".
		for (String line : lines) {
			/* \t delimits entries */
			String[] words = line.split(Character.toString('\t'), -1);

			/* Only entries tagged with "1" are used */
			if (words[0].contains("1")) {
				/* Does the file exist? */
				if (Gdx.files.internal(strAssetFolder + words[0].replaceAll("[^\\x00-\\x7F]", "") + ".jpg").exists()) {
					/* Strip non-ASCII characters */

					String listWord = words[0].replaceAll("[^\\x00-\\x7F]", "");
					// Every "1" is removed, not just a trailing one; for example, "a1b1" becomes
					// "ab". resetLevel later appends "1" again to load "images/ab1.jpg".
					listWord = listWord.replace("1", ""); /* Remove level */

					txtWords.add(listWord);

					// The appended tab makes sure the split in the credits loop below always has
					// element 0, even when the field is empty.
					String listTitles = words[1].replaceAll("[^\\x00-\\x7F]", "") + '\t';
					String listNames = words[2].replaceAll("[^\\x00-\\x7F]", "") + '\t';
					String listLinks = words[3].replaceAll("[^\\x00-\\x7F]", "") + '\t';
					txtTitle.add(listTitles);
					txtName.add(listNames);
					txtLink.add(listLinks);
				} else
					System.out.println(words[0] + ".jpg missing");
			}
		}
		txtCredits = "Coding: Example Studio\nGame Framework: Libgdx\n\n";

		for (int i = 0; i < txtWords.size; i++) {
			String[] tmpNames = txtName.get(i).split(Character.toString('\t'), -1);
			String[] tmpLinks = txtLink.get(i).split(Character.toString('\t'), -1);
			txtCredits += tmpNames[0] + '\n' + tmpLinks[0] + '\n' + '\n';
		}

		/*------------------------------------------------------------------------------------------*/
		coins = new ParticleEffect();
		// Each effect keeps a separate copy of its loaded emitters before the first one is
		// appended to the effect's own list again.
		coins.load(Gdx.files.internal("data/coins.p"), Gdx.files.internal("data"));
		coinEmitter = new Array(coins.getEmitters());
		coins.getEmitters().add(coinEmitter.get(0));
		// y = 900 is above the 800-unit view, so the particles start off the top of the screen.
		coins.setPosition(240, 900);
		coins.start();

		stars = new ParticleEffect();
		stars.load(Gdx.files.internal("data/stars.p"), Gdx.files.internal("data"));
		starEmitter = new Array(stars.getEmitters());
		stars.getEmitters().add(starEmitter.get(0));
		stars.start();

		tiles = new ParticleEffect();
		tiles.load(Gdx.files.internal("data/tiles.p"), Gdx.files.internal("data"));
		tileEmitter = new Array(tiles.getEmitters());
		tiles.getEmitters().add(tileEmitter.get(0));
		tiles.setPosition(240, 900);
		tiles.start();

		// Loads the atlas, the sprites and level mLevel; render draws nothing until this sets
		// bSpritesLoaded.
		resetLevel();

		if (actionResolver != null) {
			// Blocks the render thread for 3 s, then closes the activity's dialog if it is still
			// showing.
			SystemClock.sleep(3000);
			if (GameActivity.mDialog.isShowing()) {
				GameActivity.mDialog.dismiss();
			}
		}
	}

	/*------------------------------------------------------------------------------------------*/
	public void resetLevel() {
		// Keeps render from drawing half-built state; it is set back to true at the end even when
		// every level is finished.
		bSpritesLoaded = false;
		// The atlas is loaded synchronously and only once, by spinning update until it is ready,
		// and loadSprites then builds every sprite from it.
		if (!manager.isLoaded("data/pack")) {
			manager.load("data/pack", TextureAtlas.class);
			while (!manager.isLoaded("data/pack")) {
				result = manager.update();
				mProgress = manager.getProgress();
			}

			if (atlas != null) {
				atlas.dispose();
				atlas = null;
			}
			atlas = manager.get("data/pack", TextureAtlas.class);
			loadSprites();
		}

		// When mLevel is past the last word, no assets load and bLevelComplete is set instead.
		if (mLevel < txtWords.size) {
			// Runs once with i = 0, so each level's image is named word + "1.jpg", and the
			// previous level's image is unloaded first.
			for (int i = 0; i < 1; i++) {
				if (mLevel > 0)
					if (manager.isLoaded("images/" + txtWords.get(mLevel - 1) + (i + 1) + ".jpg")) {
						manager.unload("images/" + txtWords.get(mLevel - 1) + (i + 1) + ".jpg");
					}

				manager.load("images/" + txtWords.get(mLevel) + (i + 1) + ".jpg", Texture.class);
				while (!manager.isLoaded("images/" + txtWords.get(mLevel) + (i + 1) + ".jpg")) {
					result = manager.update();
				}
				wordTexture[i] = manager.get("images/" + txtWords.get(mLevel) + (i + 1) + ".jpg", Texture.class);
				wordTexture[i].setFilter(TextureFilter.Linear, TextureFilter.Linear);
			}

			// Clears every key and marks it free; the placement loop below uses bKeyHide == true
			// to mean "not yet assigned".
			mRandom = 0;
			for (int i = 0; i < iKeyboard.length; i++) {
				iKeyboard[i] = -1;
				bKeyHide[i] = true;
			}

			txtWordBuffer = txtWords.get(mLevel).toUpperCase();
			// Pads the buffer to 12 characters: 65 + random·26 gives 65–90, which is 'A' to 'Z'.
			// For example, "CAT" gets 9 filler letters.
			for (int i = txtWords.get(mLevel).length(); i < iKeyboard.length; i++) {
				mRandom = (int) (65 + (Math.random() * 26)); /* A - Z */
				txtWordBuffer += Character.toString((char) mRandom);
			}

			// Each buffer index goes to a random unassigned key by retrying until it finds one, so
			// the buffer must be at most 12 characters long. Afterwards, keys holding an index at
			// or beyond the word length are the fillers that HelpRemove hides.
			for (int i = 0; i < txtWordBuffer.length(); i++) {
				do {
					mRandom = (int) (Math.random() * iKeyboard.length);
				} while (bKeyHide[mRandom] != true);
				iKeyboard[mRandom] = i;
				bKeyHide[mRandom] = false;
			}

			/* Reset level */
			for (int i = 0; i < iWordKeys.length; i++)
				iWordKeys[i] = -1;

			// Clears the revealed-letter marks; the slot contents were cleared just above.
			for (int i = 0; i < bSolve.length; i++)
				bSolve[i] = false;

			wordOffset = 0;

			mScore = 0;

			bMenuCredits = false;
			bMenuExit = false;
			bMenuPlay = false;

			bSolved = false;
			bKeyHideAll = false;

			// Both sound slots are disposed and reloaded with the same clip for the new word;
			// mMusic below uses that clip as well, for the Play area.
			if (sndSounds[0] != null)
				sndSounds[0].dispose();
			if (sndSounds[1] != null)
				sndSounds[1].dispose();
			sndSounds[0] = Gdx.audio.newSound(Gdx.files.internal("sfx/" + txtWords.get(mLevel) + ".ogg"));
			sndSounds[1] = Gdx.audio.newSound(Gdx.files.internal("sfx/" + txtWords.get(mLevel) + ".ogg"));

			if (mMusic != null)
				mMusic.dispose();
			mMusic = Gdx.audio.newMusic(Gdx.files.internal("sfx/" + txtWords.get(mLevel) + ".ogg"));
		} else
			bLevelComplete = true;

		bSpritesLoaded = true;
	}

	/*------------------------------------------------------------------------------------------*/
	public void loadSprites() {
		// The background strip sits at y 750, the top 50 units of the 800-high view, behind the
		// level title and coin count.
		bgSprite = atlas.createSprite("bg");
		bgSprite.setPosition(0, 750);

		bgSprite2 = atlas.createSprite("bg2");
		bgSprite2.setSize(iCameraWidth, iCameraHeight);
		bgSprite2.setPosition(0, 0);

		sprWhite = atlas.createSprite("white");

		bgFade = atlas.createSprite("panel-fade");
		bgFade.setSize(iCameraWidth, 200);
		bgFade.setPosition(0, 0);
		bgFade.setColor(0.0f, 0.0f, 0.0f, 0.75f);

		sprTopBar = atlas.createSprite("topbar");
		sprTopBar.setSize(800, 50);
		// The bar is 800 wide and centred on the 480-wide view, so x = 240 − 400 = −160 and it
		// overhangs both edges.
		sprTopBar.setPosition(iCameraWidth / 2 - sprTopBar.getWidth() / 2, 750);

		sprKeyNormal = atlas.createSprite("key-normal");
		sprKeyPressed = atlas.createSprite("key-pressed");
		sprKeyBlank = atlas.createSprite("key-blank");
		sprKeyBlank.setSize(40, 40);
		sprKeyHelp = atlas.createSprite("key-help");
		sprKeyHelp.setPosition(380, 95);

		sprKeyHelpShow = atlas.createSprite("key-help-show");
		sprKeyHelpRemove = atlas.createSprite("key-help-remove");
		sprKeyHelpBuy = atlas.createSprite("key-help-buy");

		sprPanelGameOver = atlas.createSprite("game-complete");
		sprPanelGameOver.setPosition(40, 0);

		sprPanelHelp = atlas.createSprite("panel-help");
		sprPanelHelp.setPosition(iCameraWidth / 2 - sprPanelHelp.getWidth() / 2, 290);

		sprButtonContinue = atlas.createSprite("btn-continue");
		sprButtonContinue.setPosition(iCameraWidth / 2 - sprButtonContinue.getWidth() / 2, 85);
		// The XY and WH vectors keep each button's resting rectangle for the hit tests in
		// touchDown, because the drawing code shifts the sprite by (+2, −2) to show a press.
		vButtonContinueXY = new Vector2(sprButtonContinue.getX(), sprButtonContinue.getY());
		vButtonContinueWH = new Vector2(sprButtonContinue.getWidth(), sprButtonContinue.getHeight());

		sprWordRight = atlas.createSprite("word-right");
		sprWordWrong = atlas.createSprite("word-wrong");

		sprMenuPlay = atlas.createSprite("menu-play");
		sprMenuPlay.setPosition(iCameraWidth / 2 - sprMenuPlay.getWidth() / 2, 725);
		vMenuPlayXY = new Vector2(sprMenuPlay.getX(), sprMenuPlay.getY());
		vMenuPlayWH = new Vector2(sprMenuPlay.getWidth(), sprMenuPlay.getHeight());

		sprMenuCredits = atlas.createSprite("menu-credits");
		sprMenuCredits.setPosition(iCameraWidth / 2 - sprMenuCredits.getWidth() / 2, 650);
		vMenuCreditsXY = new Vector2(sprMenuCredits.getX(), sprMenuCredits.getY());
		vMenuCreditsWH = new Vector2(sprMenuCredits.getWidth(), sprMenuCredits.getHeight());

		sprMenuExit = atlas.createSprite("menu-exit");
		sprMenuExit.setPosition(iCameraWidth / 2 - sprMenuExit.getWidth() / 2, 575);
		vMenuExitXY = new Vector2(sprMenuExit.getX(), sprMenuExit.getY());
		vMenuExitWH = new Vector2(sprMenuExit.getWidth(), sprMenuExit.getHeight());

		sprLogo = atlas.createSprite("menu-logo");
		sprLogo.setPosition(iCameraWidth / 2 - sprLogo.getWidth() / 2, 500);

		sprCoin = atlas.createSprite("coin");

		sprPlay = atlas.createSprite("play");
		sprPlay.setPosition(iCameraWidth / 2 - sprPlay.getWidth() / 2, 400);
		vPlayXY = new Vector2(sprPlay.getX(), sprPlay.getY());

		stars.setPosition((iCameraWidth / 2), 248);
	}

	/*------------------------------------------------------------------------------------------*/
	@Override
	public void render() {
		/* Cross-platform */
		this.gl = Gdx.gl20;
		// Clears to the same blue that tints the keys, then recentres the camera before drawing.
		delta = Gdx.graphics.getDeltaTime();
		this.gl.glClearColor(0.125f, 0.421875f, 0.62890625f, 1.0f);
		this.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		updateCamera();

		// Exit is handled first; after ExitApp, bExitApp skips all drawing because the batch and
		// fonts have been disposed.
		if (bFireExit)
			ExitApp();

		if (!bExitApp)
			if (bSpritesLoaded) {
				// Requests queued by input callbacks run here, before the batch begins, so that
				// asset loading and coin changes are not mixed into drawing.
				if (bNextLevel)
					nextLevel();

				if (bHelpShow)
					HelpShow();
				if (bHelpRemove)
					HelpRemove();
				if (bHelpBuy)
					HelpBuy();
				if (bBuyCoins)
					BuyCoins();

				// bButtonPlay is cleared once the word clip stops, which returns the play sprite
				// to its idle look.
				if ((bButtonPlay) && (!mMusic.isPlaying())) {
					bButtonPlay = false;
				}

				spriteBatch.setProjectionMatrix(camera.combined);
				spriteBatch.begin();

				if (mScreen == 0) {
					bgSprite2.draw(spriteBatch);
					// The tiles effect advances at half the frame time.
					tiles.draw(spriteBatch, Gdx.graphics.getDeltaTime() / 2);

					// Repositions the logo to y 0 every frame, replacing the y of 500 set in
					// loadSprites.
					sprLogo.setPosition(iCameraWidth / 2 - sprLogo.getWidth() / 2, 0);
					fSin += Gdx.graphics.getDeltaTime();
					sprLogo.draw(spriteBatch);

					// A pressed button is drawn once at the shadow offset; an idle button gets a
					// half-transparent black shadow and then a white face at its resting place.
					// The pressed branch keeps whatever colour the sprite had last, normally
					// white.
					if (bMenuPlay) {
						sprMenuPlay.setPosition(vMenuPlayXY.x + 2.0f, vMenuPlayXY.y - 2.0f);
						sprMenuPlay.draw(spriteBatch);
					} else {
						sprMenuPlay.setColor(0.0f, 0.0f, 0.0f, 0.5f);
						sprMenuPlay.setPosition(vMenuPlayXY.x + 2.0f, vMenuPlayXY.y - 2.0f);
						sprMenuPlay.draw(spriteBatch);

						sprMenuPlay.setColor(1.0f, 1.0f, 1.0f, 1.0f);
						sprMenuPlay.setPosition(vMenuPlayXY.x, vMenuPlayXY.y);
						sprMenuPlay.draw(spriteBatch);
					}

					if (bMenuCredits) {
						sprMenuCredits.setPosition(vMenuCreditsXY.x + 2.0f, vMenuCreditsXY.y - 2.0f);
						sprMenuCredits.draw(spriteBatch);
					} else {
						sprMenuCredits.setColor(0.0f, 0.0f, 0.0f, 0.5f);
						sprMenuCredits.setPosition(vMenuCreditsXY.x + 2.0f, vMenuCreditsXY.y - 2.0f);
						sprMenuCredits.draw(spriteBatch);

						sprMenuCredits.setColor(1.0f, 1.0f, 1.0f, 1.0f);
						sprMenuCredits.setPosition(vMenuCreditsXY.x, vMenuCreditsXY.y);
						sprMenuCredits.draw(spriteBatch);
					}

					if (bMenuExit) {
						sprMenuExit.setPosition(vMenuExitXY.x + 2.0f, vMenuExitXY.y - 2.0f);
						sprMenuExit.draw(spriteBatch);
					} else {
						sprMenuExit.setColor(0.0f, 0.0f, 0.0f, 0.5f);
						sprMenuExit.setPosition(vMenuExitXY.x + 2.0f, vMenuExitXY.y - 2.0f);
						sprMenuExit.draw(spriteBatch);

						sprMenuExit.setColor(1.0f, 1.0f, 1.0f, 1.0f);
						sprMenuExit.setPosition(vMenuExitXY.x, vMenuExitXY.y);
						sprMenuExit.draw(spriteBatch);
					}
				}
				if (bAdShowing)
					FontKerning("Please Wait...", 240.0f, 390.0f, ALIGN_CENTER, 3);

				// Screens 1 and 4 share the whole puzzle view; screen 4 adds the help panel
				// further down.
				if (((mScreen == 1) || (mScreen == 4)) && (!bAdShowing)) {
					sprTopBar.draw(spriteBatch);
					bgSprite.draw(spriteBatch);

					if (mLevel != txtWords.size) {
						FontKerning("Level " + (mLevel + 1), 240.0f, 788.0f, ALIGN_CENTER, 1);
						// The coin count is right-aligned so that it ends at x 425 whatever its
						// width.
						FontKerning("" + mCoins, 425.0f, 788.0f, ALIGN_RIGHT, 1);
						if (bButtonPlay) {
							sprPlay.setPosition(vPlayXY.x + 2.0f, vPlayXY.y - 2.0f);
							sprPlay.draw(spriteBatch);
						} else {
							sprPlay.setColor(0.0f, 0.0f, 0.0f, 0.25f);
							sprPlay.setPosition(vPlayXY.x + 2.0f, vPlayXY.y - 2.0f);
							sprPlay.draw(spriteBatch);

							sprPlay.setColor(1.0f, 1.0f, 1.0f, 0.5f);
							sprPlay.setPosition(vPlayXY.x, vPlayXY.y);
							sprPlay.draw(spriteBatch);
						}

						if (!bLevelComplete) {
							// A key is drawn only if it is not in one of the word's slots and is
							// not hidden.
							for (int i = 0; i < iKeyboard.length; i++) {
								bDrawKey = true;
								for (int j = 0; j < txtWords.get(mLevel).length(); j++) {
									if (i == iWordKeys[j])
										bDrawKey = false;
								}

								if (bKeyHide[i])
									bDrawKey = false;

								if (bDrawKey) {
									// Key i sits at column i % 6 and row i / 6, so key 7 is drawn
									// at (80, 150). The held key uses the pressed sprite, with its
									// label shifted 2 units right and 2 down.
									if ((iCellX + (iCellY * 6)) == i) {
										sprKeyPressed.setColor(0.125f, 0.421875f, 0.62890625f, 1.0f);
										sprKeyPressed.setPosition((i % 6) * 60 + 20, (i / 6) * 60 + 90);
										sprKeyPressed.draw(spriteBatch);
										FontKerning("" + txtWordBuffer.charAt(iKeyboard[i]), (i % 6) * 60 + 48, (i / 6) * 60 + 130, ALIGN_CENTER, 3);
									} else {
										sprKeyNormal.setColor(0.125f, 0.421875f, 0.62890625f, 1.0f);
										sprKeyNormal.setPosition((i % 6) * 60 + 20, (i / 6) * 60 + 90);
										sprKeyNormal.draw(spriteBatch);
										FontKerning("" + txtWordBuffer.charAt(iKeyboard[i]), (i % 6) * 60 + 46, (i / 6) * 60 + 132, ALIGN_CENTER, 3);
									}
								}
							}

							if (!bKeyHelpPressed) {
								sprKeyHelp.setColor(0.0f, 0.0f, 0.0f, 0.5f);
								sprKeyHelp.setPosition(381, 94);
								sprKeyHelp.draw(spriteBatch);
								sprKeyHelp.setColor(1.0f, 1.0f, 1.0f, 1.0f);
								sprKeyHelp.setPosition(378, 97);
								sprKeyHelp.draw(spriteBatch);
							} else {
								sprKeyHelp.setPosition(381, 94);
								sprKeyHelp.draw(spriteBatch);
							}
						}

						// Slots are 40 wide and start at x = 240 − length·20, which centres the
						// row on 240; for example, 4 letters give x = 160, 200, 240 and 280.
						for (int i = 0; i < txtWords.get(mLevel).length(); i++) {
							if (iWordKeys[i] != -1) {
								if (txtWordBuffer.charAt(iKeyboard[iWordKeys[i]]) == ' ')
									sprKeyBlank.setColor(0.9f, 0.9f, 1.0f, 0.5f);
								else
									sprKeyBlank.setColor(0.6f, 0.8f, 1.0f, 1.0f);
								sprKeyBlank.setPosition(240 - (txtWords.get(mLevel).length() * 20) + i * 40, 220);
								sprKeyBlank.draw(spriteBatch);

								// bWordWrong turns the placed letters red; the font is reset to
								// white after each letter so that other text is unaffected.
								if (bWordWrong)
									font[1].setColor(1.0f, 0.0f, 0.0f, 1.0f);
								FontKerning("" + txtWordBuffer.charAt(iKeyboard[iWordKeys[i]]), 263 - (txtWords.get(mLevel).length() * 20) + i * 40, 257.0f, ALIGN_CENTER, 2);
								font[1].setColor(1.0f, 1.0f, 1.0f, 1.0f);
							} else {
								sprKeyBlank.setColor(0.2f, 0.2f, 0.2f, 1.0f);
								sprKeyBlank.setPosition(240 - (txtWords.get(mLevel).length() * 20) + i * 40, 220);
								sprKeyBlank.draw(spriteBatch);

								// An empty slot whose letter was revealed shows that letter at 30%
								// opacity.
								if (bSolve[i] == true) {
									font[1].setColor(1.0f, 1.0f, 1.0f, 0.3f);
									FontKerning("" + txtWords.get(mLevel).toUpperCase().charAt(i), 263 - (txtWords.get(mLevel).length() * 20) + i * 40, 257.0f, ALIGN_CENTER, 2);
									font[1].setColor(1.0f, 1.0f, 1.0f, 1.0f);
								}
							}
						}

						if (mDelta < 0)
							mDelta = 0;
						else
							mDelta -= Gdx.graphics.getDeltaTime();

						// For example, starting from 1.0 at 5 per second, the counter passes zero
						// after 0.2 s and awards 30 coins once, because it is then pinned to 0.
						if (mLevelCompleteCounter > 0) {
							mLevelCompleteCounter -= Gdx.graphics.getDeltaTime() * 5.0f;
							if (mLevelCompleteCounter < 0) {
								mCoins += 30;
								mLevelCompleteCounter = 0;
							}
						} else if (mLevelCompleteCounter < 0) {
							// The run-up to the next level is held while an ad is showing; passing
							// zero sets bNextLevel, which render handles at the start of the next
							// frame.
							if (!bAdShowing) {
								mLevelCompleteCounter += Gdx.graphics.getDeltaTime() * 5.0f;
								if (mLevelCompleteCounter > 0) {
									mLevelCompleteCounter = 0;
									bLevelComplete = false;
									bNextLevel = true;
								}
							}
						} else
							mLevelCompleteCounter = 0.0f;

						// The reward panel draws a shadow square, then a white frame, then the
						// level picture at 400×400.
						if (bLevelComplete) {
							sprWhite.setSize(408, 408);
							sprWhite.setPosition(40, 270);
							sprWhite.setColor(0.0f, 0.0f, 0.0f, 0.5f);
							sprWhite.draw(spriteBatch);

							sprWhite.setSize(408, 408);
							sprWhite.setPosition(36, 274);
							sprWhite.setColor(1.0f, 1.0f, 1.0f, 1.0f);
							sprWhite.draw(spriteBatch);
							spriteBatch.draw(wordTexture[0], 40, 278, 400, 400);

							FontKerning("AWESOME", 240.0f, 745.0f, ALIGN_CENTER, 2);
							FontKerning("You guessed the word", 240.0f, 715.0f, ALIGN_CENTER, 1);
							FontKerning("You won 30 coins", 240.0f, 200.0f, ALIGN_CENTER, 1);

							// The bobbing coins appear only once the award countdown is over,
							// which is the same point at which touchDown starts accepting
							// Continue.
							if (mLevelCompleteCounter == 0) {
								fCoinSin[0] += Gdx.graphics.getDeltaTime() * 10.0f;
								sprCoin.setPosition(iCameraWidth / 2 - 52.0f, 140 + 5.0f * (float) Math.sin(fCoinSin[0]));
								sprCoin.draw(spriteBatch);

								fCoinSin[1] += Gdx.graphics.getDeltaTime() * 10.0f;
								sprCoin.setPosition(iCameraWidth / 2 - 12.0f, 140 + 5.0f * (float) Math.sin(fCoinSin[1]));
								sprCoin.draw(spriteBatch);

								fCoinSin[2] += Gdx.graphics.getDeltaTime() * 10.0f;
								sprCoin.setPosition(iCameraWidth / 2 + 28.0f, 140 + 5.0f * (float) Math.sin(fCoinSin[2]));
								sprCoin.draw(spriteBatch);
							}

							if (bButtonContinue == false) {
								sprButtonContinue.setColor(0.0f, 0.0f, 0.0f, 0.5f);
								sprButtonContinue.setPosition(vButtonContinueXY.x + 2.0f, vButtonContinueXY.y - 2.0f);
								sprButtonContinue.draw(spriteBatch);
								sprButtonContinue.setColor(1.0f, 1.0f, 1.0f, 1.0f);
								sprButtonContinue.setPosition(vButtonContinueXY.x, vButtonContinueXY.y);
								sprButtonContinue.draw(spriteBatch);
							} else {
								sprButtonContinue.setColor(1.0f, 1.0f, 1.0f, 1.0f);
								sprButtonContinue.setPosition(vButtonContinueXY.x + 2.0f, vButtonContinueXY.y - 2.0f);
								sprButtonContinue.draw(spriteBatch);
							}
						}
					} else {
						FontKerning("Game Complete", 240, 788, ALIGN_CENTER, 1);

						FontKerning("Congratulations", 240.0f, 700.0f, ALIGN_CENTER, 2);
						FontKerning("You completed all the levels", 240.0f, 600.0f, ALIGN_CENTER, 1);
						FontKerning("More levels coming soon...", 240.0f, 500.0f, ALIGN_CENTER, 1);
					}

					// Each help button shows a black shadow and then a face that is full colour
					// only when touchDown would accept it (at least 50 coins and letters left to
					// reveal, or at least 200 coins and fillers left to hide); a held button is
					// drawn once at the shadow offset.
					if (mScreen == 4) {
						sprPanelHelp.draw(spriteBatch);

						if (!bKeyHelpShow) {
							sprKeyHelpShow.setColor(0.0f, 0.0f, 0.0f, 0.5f);
							sprKeyHelpShow.setPosition(97, 323);
							sprKeyHelpShow.draw(spriteBatch);

							if ((mCoins >= 50) && (bSolved == false))
								sprKeyHelpShow.setColor(1.0f, 1.0f, 1.0f, 1.0f);
							else
								sprKeyHelpShow.setColor(0.5f, 0.5f, 0.5f, 0.5f);

							sprKeyHelpShow.setPosition(95, 325);
							sprKeyHelpShow.draw(spriteBatch);
						} else {
							sprKeyHelpShow.setPosition(97, 323);
							sprKeyHelpShow.draw(spriteBatch);
						}

						if (!bKeyHelpRemove) {
							sprKeyHelpRemove.setColor(0.0f, 0.0f, 0.0f, 0.5f);
							sprKeyHelpRemove.setPosition(197, 323);
							sprKeyHelpRemove.draw(spriteBatch);

							if ((mCoins >= 200) && (bKeyHideAll == false))
								sprKeyHelpRemove.setColor(1.0f, 1.0f, 1.0f, 1.0f);
							else
								sprKeyHelpRemove.setColor(0.5f, 0.5f, 0.5f, 0.5f);

							sprKeyHelpRemove.setPosition(195, 325);
							sprKeyHelpRemove.draw(spriteBatch);
						} else {
							sprKeyHelpRemove.setPosition(197, 323);
							sprKeyHelpRemove.draw(spriteBatch);
						}

						if (!bKeyHelpBuy) {
							sprKeyHelpBuy.setColor(0.0f, 0.0f, 0.0f, 0.5f);
							sprKeyHelpBuy.setPosition(297, 323);
							sprKeyHelpBuy.draw(spriteBatch);
							sprKeyHelpBuy.setColor(1.0f, 1.0f, 1.0f, 1.0f);
							sprKeyHelpBuy.setPosition(295, 325);
							sprKeyHelpBuy.draw(spriteBatch);
						} else {
							sprKeyHelpBuy.setPosition(297, 323);
							sprKeyHelpBuy.draw(spriteBatch);
						}
					}

					/*-------------------------------------------------------------------------*/
					if (bShowCoins == true) {
						// The coin burst from BuyCoins draws at half speed until the effect
						// completes.
						coins.draw(spriteBatch, Gdx.graphics.getDeltaTime() / 2);
						if (coins.isComplete() == true)
							bShowCoins = false;
					}
				}
				spriteBatch.end();
			}
	}

	/*------------------------------------------------------------------------------------------*/
	public void nextLevel() {
		// Incrementing to txtWords.size makes resetLevel set bLevelComplete and render show the
		// completion text; the menu branch runs only when mLevel is already at or past the end.
		bNextLevel = false;

		if (mLevel < txtWords.size) {
			mLevel++;
			resetLevel();
		} else
			mScreen = 0;
	}

	/*------------------------------------------------------------------------------------------*/
	public void updateCamera() {
		// Recentred every frame because resize replaces the camera object.
		camera.position.set(iCameraWidth / 2, iCameraHeight / 2, 0);
		camera.update();
	}

	/*------------------------------------------------------------------------------------------*/
	public void FontKerning(String text, float x, float y, int align, int size) {
		// x is the anchor point; for example, centred text 100 units wide drawn at x 240 starts at
		// 190. size runs from 1 to 3 and selects font[size − 1].
		if (align == ALIGN_CENTER)
			x -= new GlyphLayout(font[size - 1], text).width / 2;
		if (align == ALIGN_RIGHT)
			x -= new GlyphLayout(font[size - 1], text).width;
		font[size - 1].draw(spriteBatch, text, x, y);
	}

	/*------------------------------------------------------------------------------------------*/
	public void BackSpace(int xOffset) {
		// Negative slots are ignored; clearing a slot and calling WordMatch also clears
		// bWordWrong, because the word is no longer full.
		if (xOffset >= 0) {
			if (bSound)
				sndButtonDown.play();
			iWordKeys[xOffset] = -1;
			WordMatch();
		}
	}

	/*------------------------------------------------------------------------------------------*/
	@Override
	public void resize(int width, int height) {
		// Both branches build the same 480×800 camera, so the view always covers the whole virtual
		// area, stretched to the screen's aspect.
		aspectRatio = (float) width / height;
		fScreenWidthRatio = iCameraWidth / width;
		fScreenHeightRatio = iCameraHeight / height;
		if (fScreenWidthRatio <= fScreenHeightRatio)
			this.camera = new OrthographicCamera(iCameraWidth, iCameraHeight);
		else
			this.camera = new OrthographicCamera(iCameraWidth, iCameraHeight);
	}

	@Override
	public void pause() {
		if (actionResolver != null) {
			actionResolver.savePreferences();
		}
	}

	@Override
	public void resume() {
		if (actionResolver != null) {
			actionResolver.loadPreferences();
		}
	}

	@Override
	public void dispose() {
		if (actionResolver != null) {
			actionResolver.disposeBilling();
		}
	}

	@Override
	public boolean keyDown(int keycode) {
		// Back or delete steps back one screen and is ignored while the reward panel is up. On the
		// menu it asks to exit (or exits directly when there is no resolver); the puzzle goes to
		// the menu; the help panel goes to the puzzle and asks for a rating. Any other screen
		// returns to the menu without consuming the key.
		if (((keycode == KeyEvent.KEYCODE_BACK) || (keycode == KeyEvent.KEYCODE_DEL)) && (!bLevelComplete)) {
			if (!bAdShowing) {
				if (bSound)
					sndButtonDown.play();

				if (mScreen == 0)
					if (actionResolver != null) {
						actionResolver.showExitAlertBox();
					} else
						ExitApp();
				else if (mScreen == 1)
					mScreen = 0;
				else if (mScreen == 4) {
					mScreen = 1;
					if (actionResolver != null) {
						actionResolver.showRateAlertBox();
					}
				} else {
					mScreen = 0;
					return false;
				}
			}
			return true;
		}

		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		// The compound assignment truncates the float result to int, then wraps at both ends; for
		// example, scrolling by +1 at level 0 gives −1, which wraps to the last word before that
		// level is reloaded.
		mLevel -= amountY; /* Jump through levels with middle button/ wheel */
		if (mLevel < 0)
			mLevel = txtWords.size - 1;

		if (mLevel >= txtWords.size)
			mLevel = 0;

		resetLevel();
		return false;
	}

	@Override
	public boolean touchDown(final int x, final int y, final int pointer, final int button) {
		if (!bAdShowing) {
			// Converts the touch from pixels to camera units with y upward, so that it can be
			// compared with the sprite rectangles.
			camera.unproject(touchPoint.set(x, y, 0));

			if (mScreen == 0) {
				// The menu items only set press flags here; touchUp runs the action when the touch
				// is released.
				if ((touchPoint.x > vMenuPlayXY.x) && (touchPoint.x < vMenuPlayXY.x + vMenuPlayWH.x) && (touchPoint.y > vMenuPlayXY.y) && (touchPoint.y < vMenuPlayXY.y + vMenuPlayWH.y)) {
					if (bSound)
						sndButtonDown.play();
					bMenuPlay = true;
				}

				if ((touchPoint.x > vMenuCreditsXY.x) && (touchPoint.x < vMenuCreditsXY.x + vMenuCreditsWH.x) && (touchPoint.y > vMenuCreditsXY.y) && (touchPoint.y < vMenuCreditsXY.y + vMenuCreditsWH.y)) {
					if (bSound)
						sndButtonDown.play();
					bMenuCredits = true;
				}

				if ((touchPoint.x > vMenuExitXY.x) && (touchPoint.x < vMenuExitXY.x + vMenuExitWH.x) && (touchPoint.y > vMenuExitXY.y) && (touchPoint.y < vMenuExitXY.y + vMenuExitWH.y)) {
					if (bSound)
						sndButtonDown.play();
					bMenuExit = true;
				}
			} else {
				/* Back button top left */
				if ((touchPoint.x > 0) && (touchPoint.x < 50) && (touchPoint.y > 750) && (touchPoint.y < iCameraHeight)) {
					// The top-left 50×50 corner acts as a back button on every non-menu screen and
					// is checked before anything else.
					if (bSound)
						sndButtonDown.play();
					bKeyBack = true;
				} else {
					if (bLevelComplete) {
						// Continue responds only after the award countdown has reached 0. An ad is
						// requested when the 0-based mLevel is a multiple of 5 (levels 0, 5, 10,
						// and so on).
						if ((mLevelCompleteCounter == 0) && (touchPoint.x >= vButtonContinueXY.x) && (touchPoint.x <= vButtonContinueXY.x + vButtonContinueWH.x) && (touchPoint.y >= vButtonContinueXY.y)
								&& (touchPoint.y < vButtonContinueXY.y + vButtonContinueWH.y)) {

							if (bSound)
								sndButtonDown.play();
							bButtonContinue = true;
							if (actionResolver != null) {
								if (mLevel % 5 == 0)
									actionResolver.showAd();
							}
						}
					} else {
						if (mScreen == 4) {
							/* Close button */
							if ((touchPoint.x > 365) && (touchPoint.x < 400) && (touchPoint.y > 435) && (touchPoint.y < 470)) {
								// The close box and the three hint buttons on the help panel;
								// reveal and remove accept a press only when the player can afford
								// them and there is something left to do.
								if (bSound)
									sndButtonDown.play();
								bKeyHelpExit = true;
							}

							/* Help Panel - Help Show */
							if ((touchPoint.x > 95) && (touchPoint.x < 175) && (touchPoint.y > 325) && (touchPoint.y < 410)) {
								if ((mCoins >= 50) && (bSolved == false)) {
									if (bSound)
										sndButtonDown.play();
									bKeyHelpShow = true;
								}
							}

							/* Help Panel - Help Remove */
							if ((touchPoint.x > 195) && (touchPoint.x < 275) && (touchPoint.y > 325) && (touchPoint.y < 410)) {
								if ((mCoins >= 200) && (bKeyHideAll == false)) {
									if (bSound)
										sndButtonDown.play();
									bKeyHelpRemove = true;
								}
							}

							/* Help Panel - Help Buy */
							if ((touchPoint.x > 295) && (touchPoint.x < 375) && (touchPoint.y > 325) && (touchPoint.y < 410)) {
								if (bSound)
									sndButtonDown.play();
								bKeyHelpBuy = true;
							}
						} else {
							/* Keyboard Grid */
							if ((touchPoint.x >= 14) && (touchPoint.x < 374) && (touchPoint.y >= 90) && (touchPoint.y < 210)) {
								// For example, a touch at (200, 160) gives column (200 − 14) / 60
								// = 3 and row (160 − 90) / 60 = 1, which is key 9.
								iCellX = (int) ((touchPoint.x - 14) / 60);
								iCellY = (int) ((touchPoint.y - 90) / 60);

								// A key that is already in a slot or is hidden cannot be picked;
								// the cell then resets to −1, so touchUp places nothing.
								boolean bKeyAvail = true;
								for (int i = 0; i < iWordKeys.length; i++) {
									if ((iCellX + (iCellY * 6)) == iWordKeys[i])
										bKeyAvail = false;
								}

								if (bKeyHide[iCellX + (iCellY * 6)] == true)
									bKeyAvail = false;

								if (bKeyAvail == true) {
									if (bSound) {
										if (bSoundNormal)
											sndButtonDown.play(1.0f, 1.25f, 0.0f);
										else
											sndButtonDown.play(1.0f, 1.5f, 0.0f);
										bSoundNormal = !bSoundNormal;
									}
								} else {
									iCellY = -1;
									iCellX = -1;
								}
							} else {
								iCellY = -1;
								iCellX = -1;

								/* Play */
								if ((touchPoint.x >= 25) && (touchPoint.x <= 455) && (touchPoint.y >= 305) && (touchPoint.y < 735)) {
									// Touching the picture area plays the word clip unless it is
									// already playing.
									if (bSound) {
										if (!mMusic.isPlaying())
											mMusic.play();
									}
									bButtonPlay = true;
								} else {
									/* Help key */
									if ((touchPoint.x >= 380) && (touchPoint.x <= 475) && (touchPoint.y >= 100) && (touchPoint.y < 195)) {
										if (bSound)
											sndButtonDown.play();
										bKeyHelpPressed = true;
									}

									/* Solved words */
									if ((touchPoint.x >= 0) && (touchPoint.x <= iCameraWidth) && (touchPoint.y >= 205) && (touchPoint.y < 270)) {
										// Maps x to a slot with the same layout as render; for
										// example, with 4 letters and x = 215, (215 − 160) / 40 =
										// 1.375, which floors to slot 1 and clears it.
										xBackspace = (int) Math.floor((touchPoint.x - (240 - txtWords.get(mLevel).length() * 20.0f)) / 40.0f);
										if ((xBackspace >= 0) && (xBackspace < txtWords.get(mLevel).length())) {
											if (iWordKeys[xBackspace] != -1) {
												BackSpace(xBackspace);
											}
										}
									} else
										return false;
								}
							}
						}
					}
				}
			}

			// Every touch counts as handled, including those ignored while an ad shows; only a
			// puzzle touch that misses every area returns false.
			return true;
		}

		return true;

	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		camera.unproject(touchPoint.set(x, y, 0));
		return false;
	}

	@Override
	public boolean touchUp(final int x, final int y, final int pointer, final int button) {
		camera.unproject(touchPoint.set(x, y, 0));

		// The else-if chain lets one release do exactly one queued action, in this priority order.
		if (mScreen == 0) {
			if (bMenuPlay) {
				bMenuPlay = false;
				mScreen = 1;
			}

			if (bMenuCredits) {
				bMenuCredits = false;
				if (actionResolver != null) {
					actionResolver.showAlertBox("Credits", txtCredits, "");
				}
			}

			if (bMenuExit) {
				bMenuExit = false;
				ExitApp();
			}
		}

		else if (bKeyHelpPressed) {
			mScreen = 4;
			bKeyHelpPressed = false;
		}

		else if (bKeyHelpExit) {
			mScreen = 1;
			bKeyHelpExit = false;
			if (actionResolver != null) {
				actionResolver.showRateAlertBox();
			}
		}

		else if (bKeyHelpShow) {
			mScreen = 1;
			bKeyHelpShow = false;
			bHelpShow = true;
		}

		else if (bKeyHelpRemove) {
			mScreen = 1;
			bKeyHelpRemove = false;
			bHelpRemove = true;
		}

		else if (bKeyHelpBuy) {
			mScreen = 1;
			bKeyHelpBuy = false;
			bHelpBuy = true;
		}

		else if (bKeyBack) {
			mScreen = 0;
			bKeyBack = false;
		}

		else {
			/* Place the selected key into the first free slot of the word */
			if (mLevel != txtWords.size) {
				// wordOffset starts at the word length, so a full word leaves it out of range and
				// nothing is placed.
				wordOffset = txtWords.get(mLevel).length();
				for (int i = 0; i < txtWords.get(mLevel).length(); i++) {
					if (iWordKeys[i] == -1) {
						wordOffset = i;
						break;
					}
				}

				if ((wordOffset < txtWords.get(mLevel).length()) && (iCellX >= 0) && (iCellY >= 0)) {
					iWordKeys[wordOffset] = iCellX + (iCellY * 6);
					WordMatch();
				}

				iCellY = -1;
				iCellX = -1;
			}

			// Releasing Continue starts the run-up from −1 that render uses to move to the next
			// level.
			if (bButtonContinue) {
				bButtonContinue = false;
				mLevelCompleteCounter = -1;
			}
			return false;

		}
		return true;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		camera.unproject(touchPoint.set(x, y, 0));
		return false;
	}

	/*------------------------------------------------------------------------------------------*/
	public void LoadSounds() {
		// These shared effect sounds last for the whole run; the per-word clips are handled in
		// resetLevel.
		this.sndButtonDown = Gdx.audio.newSound(Gdx.files.internal("sfx/snd-button-down.ogg"));
		this.sndWordMatch = Gdx.audio.newSound(Gdx.files.internal("sfx/snd-word-match.ogg"));
		this.sndWordWrong = Gdx.audio.newSound(Gdx.files.internal("sfx/snd-word-wrong.ogg"));
		this.sndBuyCoins = Gdx.audio.newSound(Gdx.files.internal("sfx/snd-buy-coins.ogg"));
	}

	public void WordMatch() {
		bWordMatch = true;
		bWordWrong = false;
		int iCount = 0;

		// Slots are compared by letter, not by key, so a filler key with the same letter as the
		// word's also counts as correct.
		for (int i = 0; i < txtWords.get(mLevel).length(); i++) {
			if (iWordKeys[i] == -1)
				bWordMatch = false;
			else {
				iCount++;
				if (txtWords.get(mLevel).toUpperCase().charAt(i) != txtWordBuffer.charAt(iKeyboard[iWordKeys[i]])) {
					bWordMatch = false;
				}
			}
		}

		// The word is wrong only when every slot is filled and at least one letter differs; a
		// partly filled word is neither right nor wrong.
		if ((iCount == txtWords.get(mLevel).length()) && (bWordMatch == false)) {
			bWordWrong = true;
			if (bSound)
				sndWordWrong.play();
		}

		// A match starts the award countdown at 1.0 and sets bLevelComplete, which hides the
		// keyboard and shows the reward panel.
		if (bWordMatch == true) {
			fSin = 5.0f;

			stars.getEmitters().get(0).update(100);

			mLevelCompleteCounter = 1.0f;

			if (bSound) {
				sndWordMatch.play();
				sndSounds[1].play();
			}
			bLevelComplete = true;
		}
	}

	/**
	 * Clears the request first so that it runs once, then hands off to the resolver's billing
	 * query.
	 */
	public void HelpBuy() {
		bHelpBuy = false;

		if (actionResolver != null) {
			actionResolver.queryBilling();
		}
	}

	public void BuyCoins() {
		bBuyCoins = false;

		if (bSound)
			sndBuyCoins.play();

		// The burst restarts only when none is showing, but every call adds 500 coins.
		mCoins += 500;
		if (bShowCoins == false) {
			coins.setDuration(0);
			coins.start();
			bShowCoins = true;
		}
	}

	public void HelpShow() {
		// Clears every slot, then reveals one random unrevealed slot. touchDown queues this only
		// when letters are left, so the retry loop always finds one.
		for (int i = 0; i < txtWords.get(mLevel).length(); i++) {
			iWordKeys[i] = -1;
		}

		if (bSolved == false) {
			do {
				mRandom = (int) (Math.random() * txtWords.get(mLevel).length());
			} while (bSolve[mRandom] != false);

			bSolve[mRandom] = true;
			mCoins -= 50;
		}

		// Recomputes whether every letter is now revealed, which disables further reveals.
		bSolved = true;
		for (int i = 0; i < txtWords.get(mLevel).length(); i++) {
			if (bSolve[i] == false)
				bSolved = false;
		}

		bHelpShow = false;
	}

	public void HelpRemove() {
		bHelpRemove = false;

		for (int i = 0; i < txtWords.get(mLevel).length(); i++) {
			iWordKeys[i] = -1;
		}

		// Hides (fillers ÷ 2) + 1 keys per call, because the zero check comes before the
		// decrement. For example, 4 letters leave 8 fillers: the first call hides 5 and the second
		// hides the remaining 3.
		int iCount = (iKeyboard.length - txtWords.get(mLevel).length()) / 2;
		for (int i = 0; i < iKeyboard.length; i++) {
			if ((iKeyboard[i] >= txtWords.get(mLevel).length()) && (bKeyHide[i] == false)) {
				bKeyHide[i] = true;
				if (iCount == 0)
					break;
				iCount--;
			}
		}

		// Once the number of hidden keys equals the filler count, no fillers remain and the remove
		// hint is disabled.
		iCount = 0;
		for (int i = 0; i < iKeyboard.length; i++) {
			if (bKeyHide[i])
				iCount++;
		}

		if (iCount == (iKeyboard.length - txtWords.get(mLevel).length())) {
			this.bKeyHideAll = true;
			if (bSound)
				sndWordMatch.play(1.0f, 1.5f, 0.0f);
		}
		mCoins -= 200;
	}

	/* Dispose all resources and exit */
	public void ExitApp() {
		/* Make sure to save preferences before disposing */
		if (actionResolver != null) {
			// Preferences are saved before any disposal, and bExitApp is set before the resources
			// are released, so that render stops drawing with them.
			actionResolver.savePreferences();
		}
		bFireExit = false;
		bExitApp = true;
		atlas.dispose();
		atlas = null;
		font[0].dispose();
		font[1].dispose();
		font[2].dispose();
		font = null;
		spriteBatch.dispose();
		spriteBatch = null;

		manager.clear();
		manager.dispose();
		manager = null;
		Gdx.app.exit();
	}
}
