/*
 * Runs a wall-jumping game as a libGDX application: each render() clears the screen, fixes a
 * 640x960 camera, reads touches, advances movement and collisions unless paused, then draws the
 * scrolling background and one of three screens (round, local highscore list or menu). A menu
 * touch on Play calls gameInit(), which builds a fresh hero and two ice obstacles. During a round,
 * touches make the hero jump between the side walls until it falls below the screen, and dead()
 * then ranks the score into three stored highscores and reports it through the request handler.
 * The sound setting and highscores are saved to preferences in pause() and loaded in resume(),
 * which create() also calls once GameMusic exists.
 */
package com.ixtevan.pig.temple.adventure;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class CubeMain implements ApplicationListener{
	private SpriteBatch batch;
	private Texture BackgroundTexture;
	private TextureRegion MenuPlayTexture;
	private TextureRegion MenuHighTexture;
	private TextureRegion MenuRateTexture;
	private TextureRegion MenuTexture;	
	private TextureRegion HeroLeftTexture;
	private TextureRegion HeroRightTexture;
	private TextureRegion HeroLeftJumpTexture;
	private TextureRegion HeroRightJumpTexture;
	private TextureRegion HeroRightFallTexture;
	private TextureRegion HeroLeftFallTexture;
	private TextureRegion SidepartTexture;
	private TextureRegion SidepartRightTexture;
	private TextureRegion icesLeftTexture;
	private TextureRegion icesRightTexture;
	private TextureRegion SkyTexture;
	private TextureRegion SoundOnTexture;
	private TextureRegion SoundOffTexture;
	private TextureRegion PauseButtonTexture;
	private TextureRegion FacebookTexture;
	private TextureRegion TwitterTexture;
	private Sprite MenuSprite;
	private Sprite PlaySprite;
	/**
	 * Ice obstacles for the current round; generateices() adds two, and UpdateMovement() moves
	 * each one back above the screen once it has scrolled below -185 rather than creating new
	 * ones.
	 */
	private Array<Ice> ices;
	private Hero hero;
	/**
	 * Holds the last Ice built by generateices(); the for-each loops declare their own spike
	 * variable, which shadows this one.
	 */
	private Ice spike;
	private TextureAtlas textAtlas;
	private BitmapFont bitfont;
	private OrthographicCamera camera;
	private Rectangle HeroRectangle;
	private Rectangle SpikeRectangle;
	private Rectangle SoundRect;
	private Rectangle PlayRect;
	private Rectangle RateRect;
	private Rectangle HighscoreRect;
	private Rectangle PauseRect;
	private Rectangle FacebookRect;
	private Rectangle TwitterRect;
	/**
	 * Frame delta in seconds, set in render(); every speed below is in world units per second
	 * multiplied by this.
	 */
	private float dt;
	/**
	 * Menu play button tilt in degrees, swung between about -8 and 8 in 0.25 steps by showMenu().
	 */
	private float menurotate;
	private boolean menurotateleft;
	private boolean gamestarted=false;
	private boolean HeroLeft=true;
	private Vector3 touchPoint;
	private boolean playpulsing=true;
	private ShapeRenderer shaperenderer;
	private boolean ShowDebugOutlines=false;
	/**
	 * True while a round is running; it selects the game branch in render(), checkInput() and
	 * UpdateMovement().
	 */
	public boolean showGamesscreen=false;
	private Preferences  AdventurePotatoPrefs;
	private boolean SoundEnable=true;
	private Sound clickSound;
	private Sound jumpSound;
	private Sound hitSound;
	private Music GameMusic;
	private float playscale=0.9f;
	private float menuscale;
	/**
	 * Two wall copies 960 units tall, stacked one above the other and leapfrogged in
	 * UpdateMovement() so the wall looks endless.
	 */
	private float SideScrolling1=0;
	private float SideScrolling2=960;
	private float SkyPos1;
	private float SkyPos2;
	private float SkyYPos=825;
	private Random random;
	/**
	 * Y of the previously generated ice, so the next one in generateices() is stacked above it.
	 */
	private int lastValue = 0;
	private int currentScore;
	/**
	 * These starting values are replaced in resume(), where a missing preference key yields 0.
	 */
	private int PrefsHighscore1=110;
	private int PrefsHighscore2=22;
	private int PrefsHighscore3=3;
	/**
	 * Extra gap added to a respawned ice's height; increaseHardness() lowers it by 10 per respawn
	 * down to 250, so gaps shrink as the round goes on.
	 */
	private int IceHardnessFactor=500;
	/**
	 * Alternates 0 and 1 to put successive ice on opposite walls.
	 */
	private int IceLeft=1;
	private boolean newHighscore;
	/**
	 * While false, the next generated ice gets 660 added to its height, giving the start of a
	 * round a clear stretch.
	 */
	private boolean firstIce;
	private boolean GamePaused=false;
	private boolean showHighscore;
	/**
	 * Counts touches for the log messages only.
	 */
	private int touchInput;
	private MyRequestHandler myRequestHandler;
	protected boolean showGooglePlayServices=false;
	private boolean firstAd=true;

	/**
	 * The handler is used for ads, sign-in state, score submission, leaderboards, store and social
	 * sharing.
	 */
	public CubeMain(MyRequestHandler requesthandler) {
		this.myRequestHandler=requesthandler;
	}

	@Override
	public void create() {		
		// w and h only set the first camera's aspect; render() replaces the projection with a
		// fixed 640x960 view each frame.
		float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();	
        
        bitfont = new BitmapFont(Gdx.files.internal("font/font2.fnt")); 
        random=new Random();
        shaperenderer=new ShapeRenderer();
		ices=new Array<Ice>();
		touchPoint=new Vector3();
		clickSound= Gdx.audio.newSound(Gdx.files.internal("sounds/click.mp3"));
		jumpSound= Gdx.audio.newSound(Gdx.files.internal("sounds/jump.mp3"));
		hitSound= Gdx.audio.newSound(Gdx.files.internal("sounds/hit.mp3"));
	    GameMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.mp3"));
	    GameMusic.setVolume(0.95f);
	    GameMusic.setLooping(true);
	    // Music can start here before resume() has read the stored setting; resume() then pauses
	    // it if sound was turned off.
	    if(SoundEnable){GameMusic.play();}		
				
		camera = new OrthographicCamera(1f, h/w);
		batch = new SpriteBatch();			        
		BackgroundTexture=new Texture(Gdx.files.internal("background.png"));
				
		textAtlas=new TextureAtlas(Gdx.files.internal("texture.pack"));	
		
		MenuPlayTexture=new TextureRegion(textAtlas.findRegion("menu_play"));
		MenuHighTexture=new TextureRegion(textAtlas.findRegion("menu_highscore"));
		MenuRateTexture=new TextureRegion(textAtlas.findRegion("menu_rate"));
		MenuTexture= new TextureRegion(textAtlas.findRegion("menu_logo"));
		MenuSprite=new Sprite(MenuTexture);
		PlaySprite=new Sprite(MenuPlayTexture);
        
		HeroLeftTexture=new TextureRegion(textAtlas.findRegion("hero_left"));
		// Each right-facing region is a copy of the left one, so flipping it leaves the atlas
		// region and the left version unchanged.
		HeroRightTexture=new TextureRegion(HeroLeftTexture);
		HeroRightTexture.flip(true, false);
		HeroLeftJumpTexture=new TextureRegion(textAtlas.findRegion("hero_left_jumping"));
		HeroRightJumpTexture=new TextureRegion(HeroLeftJumpTexture);
		HeroRightJumpTexture.flip(true, false);
		// The falling frame from the atlas goes into HeroRightFallTexture, and HeroLeftFallTexture
		// is its mirror.
		HeroRightFallTexture=new TextureRegion(textAtlas.findRegion("hero_left_falling"));
		HeroLeftFallTexture= new TextureRegion(HeroRightFallTexture);
		HeroLeftFallTexture.flip(true, false);
		SidepartTexture=new TextureRegion(textAtlas.findRegion("sidepart_left"));
		SidepartRightTexture=new TextureRegion(SidepartTexture);
		SidepartRightTexture.flip(true, false);
		SkyTexture=new TextureRegion(textAtlas.findRegion("sky"));
		icesLeftTexture=new TextureRegion(textAtlas.findRegion("ice"));		
		icesRightTexture= new TextureRegion(icesLeftTexture);
		icesRightTexture.flip(true, false);
		
		SoundOnTexture=new TextureRegion(textAtlas.findRegion("sound_on"));
		SoundOffTexture=new TextureRegion(textAtlas.findRegion("sound_off"));
		PauseButtonTexture= new TextureRegion(textAtlas.findRegion("pause_btn"));
		FacebookTexture=new TextureRegion(textAtlas.findRegion("facebook_logo"));
		TwitterTexture=new TextureRegion(textAtlas.findRegion("twitter_logo"));
		
		HeroRectangle=new Rectangle();
		SpikeRectangle=new Rectangle();
		
		// Button rectangles are in the 640x960 world space that touches are unprojected into, so
		// they line up with the drawn images.
		SoundRect=new Rectangle(525, 840, 87.5f, 100);
		PlayRect=new Rectangle(217,350,230,100);
		HighscoreRect=new Rectangle(157,208,325.5f,80);
		RateRect=new Rectangle(210,80,230,80);
		PauseRect=new Rectangle(290,430,75,75);
		FacebookRect=new Rectangle(40,40,75,75);
		TwitterRect=new Rectangle(535,40,75,75);
		
		myRequestHandler.showAds(false);
		// Loads the stored sound flag and highscores; it has to come after GameMusic is created
		// because it plays or pauses it.
		resume();
	}

	@Override
	public void dispose() {
		batch.dispose();		
		GameMusic.stop();
		GameMusic.dispose();
		hitSound.stop();
		hitSound.dispose();
		jumpSound.stop();
		jumpSound.dispose();
		clickSound.stop();
		clickSound.dispose();
		textAtlas.dispose();
		BackgroundTexture.dispose();
		bitfont.dispose();
		shaperenderer.dispose();
	}
	/**
	 * On the first call ads are left alone, since create() has already hidden them; later calls
	 * hide the ads dead() turned on. lastValue is reset before generateices() so the new ice
	 * starts from height 0, and firstIce is cleared afterwards so the next round again gets the
	 * +660 start gap.
	 */
	public void gameInit(){
		if(!firstAd){
			myRequestHandler.showAds(false);
		}
		else if(firstAd){firstAd=false;}

		hero=new Hero();
		IceHardnessFactor=500;
		lastValue=0;
		generateices();
		showGamesscreen=true;
		SideScrolling2=960;
		SideScrolling1=0;
		HeroLeft=true;
		SkyPos1=0;
		SkyPos2=640;
		SkyYPos=825;
		firstIce=false;
		newHighscore=false;
		IceLeft=1;
	}

	@Override
	public void pause() {
		Gdx.app.log("PAUSED", "was paused!");
		AdventurePotatoPrefs =Gdx.app.getPreferences("potato.prefs");
		AdventurePotatoPrefs.putBoolean("SoundEnable", SoundEnable);	
		AdventurePotatoPrefs.putInteger("Highscore1",PrefsHighscore1);
		AdventurePotatoPrefs.putInteger("Highscore2",PrefsHighscore2);
		AdventurePotatoPrefs.putInteger("Highscore3",PrefsHighscore3);
		AdventurePotatoPrefs.flush();
		if(showGamesscreen){
		GamePaused=true;
		}
	}

	@Override
	public void render() {
		Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);           
        // Resets the view to 640x960 world units every frame, overriding what create() and
        // resize() set.
        camera.setToOrtho(false, 640, 960);       
        camera.update();
        batch.setProjectionMatrix(camera.combined);
        
        //delta time, dropped after long stalls
        dt=Gdx.graphics.getDeltaTime();        
        // A frame longer than 0.125 seconds counts as zero time, so after a stall nothing jumps
        // forward by a large step.
        if (dt > 0.125f) dt=0f;
        
        checkInput();
        
        // While paused, input is still read and everything is drawn, but nothing moves and no
        // collision or death is checked.
        if(!GamePaused){        
        UpdateMovement();

        if(showGamesscreen) {
        	checkSpikeCollison();
        	// Below -105 the hero has left the screen. The hit sound is skipped when sliding,
        	// because checkSpikeCollison() already played it on contact. dead() clears
        	// showGamesscreen, so this fires once per round.
        	if(hero.position.y<-105){
	 		     if(SoundEnable && !hero.sliding){hitSound.play();}
	 		    dead();    		   
	 		    } 	
        }
        }
        
        batch.begin();

        // Draw order is background, sky, both walls, then the active screen, with the sound icon
        // last so it stays on top.
        batch.draw(BackgroundTexture, 0,0);
        batch.draw(SkyTexture, SkyPos1, SkyYPos);
        batch.draw(SkyTexture, SkyPos2, SkyYPos);
        batch.draw(SidepartTexture, 0, SideScrolling1);
        batch.draw(SidepartTexture, 0, SideScrolling2);
        batch.draw(SidepartRightTexture, 539, SideScrolling1);
        batch.draw(SidepartRightTexture, 539, SideScrolling2);
        
        
               
        if(showGamesscreen){showGame();}    
        else if(showHighscore){showHighscore();}
        else{showMenu();}
        
        batch.draw(SoundEnable?SoundOnTexture:SoundOffTexture, SoundRect.x, SoundRect.y);
        
        batch.end();		
		
        if(ShowDebugOutlines){showDebugRenderer();}
        
	}
	
	/**
	 * Handles at most one new touch per frame, checked in a fixed order. During a round the sound
	 * button wins, then the pause area, and only then a jump.
	 */
	private void checkInput() {
        if(showGamesscreen){
        	if(Gdx.input.justTouched()){
        		touchInput++;
        		Gdx.app.log("Touch #"+touchInput, " showGamesscreen"+showGamesscreen+" Gamescreen:"+showGamesscreen+" Gamestarted:"+gamestarted);
        		if(hero!=null){Gdx.app.log("Hero", "Hero grounded"+hero.grounded+" hero.position.y"+hero.position.y+" hero.position.x"+hero.position.x);}
        		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        		
        		if(SoundRect.contains(touchPoint.x, touchPoint.y)){
        			// The click plays before sound is disabled, so turning sound off is still
        			// heard.
        			if(SoundEnable){clickSound.play();
        					SoundEnable=false;
        					GameMusic.pause();
        			}
        			else{SoundEnable=true;
        					GameMusic.play();
        			}
        		}
        		else if(PauseRect.contains(touchPoint.x, touchPoint.y)){
        			Gdx.app.log("PAUSE", "Pause button was pressed!");
        			if(SoundEnable){clickSound.play();}
        			// A touch on the pause area only clears the pause; in a running round it does
        			// nothing and also blocks a jump from that spot.
        			if(GamePaused){
        				GamePaused=false;
        			}
        		}
        		else if(hero.grounded&&hero.position.y<760){
	        		  if(!gamestarted){
	        		   gamestarted=true;
	        		  }
	        		  hero.grounded=false;
	        		  if(SoundEnable){jumpSound.play();}
	        		  Gdx.app.log("NOT Touch #"+touchInput, "!!! JUMP !!!");

	        	}
        	
        	}     	
        }
        else{
        	if(Gdx.input.justTouched()){
        		touchInput++;
        		Gdx.app.log("NOT Touch #"+touchInput, " showGamesscreen"+showGamesscreen+" Gamescreen:"+showGamesscreen+" Gamestarted:"+gamestarted);   	
        		camera.unproject(touchPoint.set(Gdx.input.getX(), Gdx.input.getY(), 0));
        		
        		// On the highscore screen any touch just returns to the menu.
        		if(showHighscore){showHighscore=false;if(SoundEnable){clickSound.play();}}else{
        		        		
        		// These are separate ifs, not else-ifs, but the rectangles do not overlap, so one
        		// touch triggers at most one button.
        		if(SoundRect.contains(touchPoint.x, touchPoint.y)){
        			if(SoundEnable){clickSound.play();
        					SoundEnable=false;
        					GameMusic.pause();
        			}
        			else{SoundEnable=true;
        					GameMusic.play();
        			}
        		}
        		if(PlayRect.contains(touchPoint.x, touchPoint.y)){
        			if(SoundEnable){clickSound.play();}
        			gameInit();
	        	   }
        		if(HighscoreRect.contains(touchPoint.x, touchPoint.y)){	        			
        			if(SoundEnable){clickSound.play();}        	
        			// A signed-in player gets the handler's score board; otherwise the local
        			// top-three screen opens.
        			if(myRequestHandler.isSignedIn()){myRequestHandler.showScores();}else{showHighscore=true;}
	        	   }
        		if(RateRect.contains(touchPoint.x, touchPoint.y)){
        			if(SoundEnable){clickSound.play();}
        			myRequestHandler.ShowPlaystore();
        		}
        		if(FacebookRect.contains(touchPoint.x, touchPoint.y)){
        			if(SoundEnable){clickSound.play();}
        				if(hero!=null){
        				// The score in metres is height/10, truncated. Sharing only happens when
        				// the last round set the stored best. Before any round has been played,
        				// the stored best is shared instead.
        				currentScore=(int) hero.height/10;        			
        				if(currentScore>=PrefsHighscore1){myRequestHandler.ShowFacebook(currentScore);}}
        			else{
        				myRequestHandler.ShowFacebook(PrefsHighscore1);
        			}
        		}
        		if(TwitterRect.contains(touchPoint.x, touchPoint.y)){
        			if(SoundEnable){clickSound.play();}
        			if(hero!=null){
	    				// The cast binds before the division: a height of 1234.7 becomes 1234 and
	    				// then 123 metres.
	    				currentScore=(int) hero.height/10;        			
	    				if(currentScore>=PrefsHighscore1){myRequestHandler.ShowTwitter(currentScore);}}
	    			else{
	    				myRequestHandler.ShowTwitter(PrefsHighscore1);
	    			}
        		}
        		
	        }
	       }
	     }
	   }

	@Override
	public void resize(int width, int height) {
		// render() sets the projection again on the next frame, so this setting lasts only until
		// then.
		camera.setToOrtho(false, 1, height/width);
	    camera.update();		
	}

	@Override
	public void resume() {		
		Gdx.app.log("RESUMED", "was resumed!");
		AdventurePotatoPrefs =Gdx.app.getPreferences("potato.prefs");
		SoundEnable=AdventurePotatoPrefs.getBoolean("SoundEnable", true);
		PrefsHighscore1=AdventurePotatoPrefs.getInteger("Highscore1");
		PrefsHighscore2=AdventurePotatoPrefs.getInteger("Highscore2");
		PrefsHighscore3=AdventurePotatoPrefs.getInteger("Highscore3");
		if(SoundEnable){GameMusic.play();}else{GameMusic.pause();}
	}
	
	
	/**
	 * Inserts the round's score, in whole metres, into the top three, shifting lower ranks down.
	 * With 50, 30 and 10 stored, a score of 40 makes it 50, 40, 30. A score equal to a stored
	 * entry, or not above the third, changes nothing.
	 */
	private void checkHighscore(){	
	if(((int)hero.height/10)>PrefsHighscore3 && ((int)hero.height/10)<PrefsHighscore2){PrefsHighscore3=(int)hero.height/10;}
	else if(((int)hero.height/10)>PrefsHighscore2 && ((int)hero.height/10)<PrefsHighscore1){PrefsHighscore3=PrefsHighscore2; PrefsHighscore2=(int)hero.height/10;}
	else if(((int)hero.height/10)>PrefsHighscore1){PrefsHighscore3=PrefsHighscore2;PrefsHighscore2=PrefsHighscore1;PrefsHighscore1=(int)hero.height/10;}	
	}
	
	/**
	 * Tests only while the hero is on a wall and not already sliding, using an 87x60 box raised 20
	 * units and a 43x184 box per ice. Only ice below 960, which is on screen, counts. A hit sets
	 * sliding, which stops climbing and makes UpdateMovement() throw the hero off the wall.
	 */
	private void checkSpikeCollison(){
		if(hero.grounded&&!hero.sliding){
			HeroRectangle.set(hero.position.x, hero.position.y+20, 87, 60);
			
			for(Ice spike:ices){
				SpikeRectangle.set(spike.XPos, spike.YPos, 43, 184);
				if(spike.YPos<960){
				if(HeroRectangle.overlaps(SpikeRectangle)){hero.sliding=true;
				 if(SoundEnable){hitSound.play();} 			  
				}}
			}
		}
	}
	
	/**
	 * checkHighscore() and the submitted score read the finished hero's height. The hero object
	 * stays in place after the round, so the menu share buttons can still read it until gameInit()
	 * replaces it.
	 */
	private void dead(){
		showGamesscreen=false;
		gamestarted=false;
		ices.clear();
		SkyYPos=825;
		checkHighscore();
	    if(myRequestHandler.isSignedIn()){
	    	showGooglePlayServices=true;
	    	myRequestHandler.submitScore((int)hero.height/10);
	    	Gdx.app.log("time:", ""+(int)hero.height/10);
	    }
	    myRequestHandler.showAds(true);
	}

	/**
	 * Stacks two ice above lastValue. With lastValue 0, a roll of 3 and factor 500, the first gets
	 * 0+300+500+660 = 1460; a roll of 1 then puts the second at 1460+100+500 = 2060. The first
	 * toggles IceLeft to 0 and keeps Ice's own starting side; the second goes to the right wall at
	 * x 530.
	 */
	private void generateices() {
		for (int i = 0; i < 2; i++) {
			spike = new Ice();
			if(IceLeft==0){IceLeft=1;spike.isLeft=false;spike.XPos=530;}
			else{IceLeft=0;}
			spike.YPos= lastValue +(random.nextInt(5)+1)*100 + IceHardnessFactor;
			if(!firstIce){firstIce=true; spike.YPos= spike.YPos+660;}
			lastValue = (int)spike.YPos;			
			ices.add(spike);
			
		}
	}	
	/**
	 * Starting from 500, 25 respawns bring the factor to its floor of 250.
	 */
	private void increaseHardness()
	{
		IceHardnessFactor-=10;
		if(IceHardnessFactor<250){IceHardnessFactor=250;}
	}
	
	/**
	 * Outlines the same boxes the collision and touch code use, including the two 70-wide wall
	 * strips. It runs after batch.end() because the shape renderer needs its own begin/end pair.
	 */
	private void showDebugRenderer(){
		shaperenderer.setProjectionMatrix(camera.combined);
		shaperenderer.begin(ShapeRenderer.ShapeType.Line);
		shaperenderer.setColor(Color.CYAN);
		if(showGamesscreen){
		shaperenderer.rect(hero.position.x, hero.position.y+20, 87, 60);		
		for(Ice spike:ices){
			shaperenderer.rect(spike.XPos, spike.YPos, 43, 184);
		}
		shaperenderer.rect(0, 0,70 , 960);
	    shaperenderer.rect(560, 0,70 , 960);
	    if(GamePaused) {
	    	shaperenderer.rect(PauseRect.x,PauseRect.y, PauseRect.width, PauseRect.height);
	    }
		}
		else{
		shaperenderer.rect(PlayRect.x, PlayRect.y, PlayRect.width, PlayRect.height);
		shaperenderer.rect(HighscoreRect.x, HighscoreRect.y, HighscoreRect.width, HighscoreRect.height);
		shaperenderer.rect(RateRect.x, RateRect.y, RateRect.width, RateRect.height);}
		shaperenderer.end();
	}
	
	/**
	 * Only ice below the top edge is drawn. A sliding hero uses the falling frame, and a climbing
	 * hero uses the wall or jump frame for its side.
	 */
	private void showGame(){
       for (Ice spike: ices) {
    	   if(spike.YPos<960f){
    		  batch.draw(spike.isLeft?icesLeftTexture:icesRightTexture,spike.XPos, spike.YPos); 
    	   }        	
       }
       if(hero.sliding){
    	   batch.draw(HeroLeft?HeroLeftFallTexture:HeroRightFallTexture, hero.position.x,hero.position.y);
       }
       else{
		    if(HeroLeft){
		    	batch.draw(hero.grounded ? HeroLeftTexture:HeroLeftJumpTexture, hero.position.x, hero.position.y);
		        } else{	        	
	        	batch.draw(hero.grounded ? HeroRightTexture:HeroRightJumpTexture, hero.position.x, hero.position.y);	      	
		      }
       }
		  if(newHighscore){
			  // The font scale is shared state, so it is set back to 1 before the metre line and
			  // other text.
			  bitfont.getData().setScale(0.75f);  
			  bitfont.draw(batch, "NEW HIGHSCORE", 192,920);
			  bitfont.getData().setScale(1);
			  bitfont.draw(batch, (int)hero.height/10+" METER", 192.5f,880);
		  }
		  else{
		  bitfont.draw(batch, (int)hero.height/10+" METER", 192.5f,880);}
		  if(GamePaused){
			 batch.draw(PauseButtonTexture, PauseRect.x,PauseRect.y);
		  }			
	}
	
	/**
	 * Draws the stored top three with shifting font scales and leaves the scale at 1 for later
	 * text.
	 */
	private void showHighscore(){
	    MenuSprite.setPosition(40, 500f);	
	    MenuSprite.draw(batch);
		bitfont.getData().setScale(1.25f); 
		bitfont.draw(batch, "#1", 300, 460);		
		bitfont.draw(batch, "*"+PrefsHighscore1+" METER*", 150, 380);		
		bitfont.getData().setScale(0.75f);
		bitfont.draw(batch, "touch to continue", 150, 80);		
		bitfont.getData().setScale(1);
		bitfont.draw(batch, "#2: "+PrefsHighscore2+" METER", 150, 280);		
		bitfont.draw(batch, "#3: "+PrefsHighscore3+" METER", 150, 190);
	}
	
	/**
	 * The logo grows by 0.015 per frame from 0; only once it reaches 1 (about 67 frames) do the
	 * buttons appear and animate. These steps are per frame, not scaled by dt.
	 */
	private void showMenu(){	
	 MenuSprite.setPosition(40, 500f);	
	 MenuSprite.draw(batch);
	 if(menuscale>=1f){
     // The play button pulses between scale 0.9 and 1.1 in steps of 0.0075.
     if(playpulsing){playscale+=0.0075f;if(playscale>1.1f){playpulsing=false;}}
     else{playscale-=0.0075f;if(playscale<0.9f){playpulsing=true;}}
     PlaySprite.setPosition(214, 350f);     
     PlaySprite.draw(batch);
     // The highscore image is drawn 100 units left of its touch rectangle.
     batch.draw(MenuHighTexture, HighscoreRect.x-100,HighscoreRect.y);
     batch.draw(MenuRateTexture, RateRect.x,RateRect.y);
     
     batch.draw(FacebookTexture,FacebookRect.x,FacebookRect.y);
     batch.draw(TwitterTexture,TwitterRect.x,TwitterRect.y);
     
     if(menurotateleft){
       menurotate+=0.25f;
       if(menurotate>8f){menurotateleft=false;}
     }
     else{menurotate-=0.25f;
     if(menurotate<-8f){menurotateleft=true;}
     }   
    PlaySprite.setRotation(menurotate);
	 }
	 else{menuscale+=0.015f;}
     MenuSprite.setScale(menuscale);
     PlaySprite.setScale(playscale);
	}
	
	/**
	 * Moves the sky on every screen. During a round it also moves the hero, ice, walls and sky
	 * height; elsewhere only the walls scroll, more slowly.
	 */
	private void UpdateMovement(){
		
			SkyPos1-=dt*50;        
			SkyPos2-=dt*50;        
		    // A sky copy that passes -640 wraps to 630, just right of the screen.
		    if(SkyPos1<-640){SkyPos1=630;}
		    if(SkyPos2<-640){SkyPos2=630;}
		   
		    
		if(showGamesscreen){ 
			if(!hero.sliding){
	        // Height grows 50 units per second, which shows as 5 metres per second after the
	        // division by 10.
	        if(!hero.hit){hero.height+=dt*50;}	
	        if(((int)hero.height/10)>PrefsHighscore1){newHighscore=true;}
	        if(!hero.grounded){
	        	
	        	if(HeroLeft){
	        		// Reaching x 490 (right wall) or 71 (left wall) ends the jump. The position is
	        		// clamped, the facing side flips, and jumpHeight resets to 15.
	        		if(hero.position.x>490){
	        		hero.grounded=true;
	        		HeroLeft=false;        		
	        		hero.jumpHeight=15;  
	        		hero.position.x=490;
	        		hero.velocity.x=0;
	        		hero.velocity.y=dt*50;
	        	   }
	        	else{hero.velocity.add(3500*dt, 150*(hero.jumpHeight)*dt);
	        		hero.position.add(hero.velocity.x*dt, hero.velocity.y*dt);
	        	   }
	        	}
	        	else{
	        	if(hero.position.x<71){
	        		hero.grounded=true;
	        		HeroLeft=true;        		
	        		hero.jumpHeight=15;  
	        		hero.position.x=71;
	        		hero.velocity.x=0;
	        		hero.velocity.y=dt*50;
	        	}
	        	else{
	        	hero.velocity.add(-3500*dt, 150*(hero.jumpHeight)*dt);
	        	hero.position.add(hero.velocity.x*dt, hero.velocity.y*dt);
	        	}
	        	}
	        	
	        	
	        	
	        	// Keeps the jump from carrying the hero downward.
	        	if(hero.velocity.y<0){hero.velocity.y=0;}
	        }
	        
	
	        // On a wall the hero sinks under a pull of 450 per second, and jumpHeight decays by 5
	        // per second to a floor of 5.
	        if(hero.grounded){ 
	        	hero.velocity.add(0, -450*dt);
	        	hero.position.add(0, hero.velocity.y*dt);
	        	hero.jumpHeight-=dt*5;
	        	if(hero.jumpHeight<5){hero.jumpHeight=5;}
	       }
	        
	       for (Ice spike: ices) {
	        	// Ice falls 300 units per second. Past -185, below the screen for a 184-tall ice,
	        	// it respawns on the other wall above the screen. With a roll of 2 and factor 500
	        	// it reappears at 400+960+500 = 1860.
	        	spike.YPos -= 300 * dt; 
	        	if(spike.YPos<-185){
	        	    if(IceLeft==0){IceLeft=1;spike.isLeft=false;spike.XPos=530;}
	        	    else{IceLeft=0;spike.isLeft=true;spike.XPos=50;}
	        	spike.YPos=(random.nextInt(5)+1)*200 + 960 + IceHardnessFactor;
	        	increaseHardness();
	        	}
	        }
	       SideScrolling1-=300*dt;
	       SideScrolling2-=300*dt;      
	       
	        // A wall copy that passes -960 is placed 958 above the other, leaving a 2-unit overlap
	        // between the two copies.
	        if(SideScrolling1<-960){SideScrolling1=SideScrolling2+958;}
	        if(SideScrolling2<-960){SideScrolling2=SideScrolling1+958;}
	        
	        // The sky drifts down 5 units per second and jumps back to 500 once below 200.
	        SkyYPos-=dt*5;
	        if(SkyYPos<200)
	        {
	        	SkyYPos=500;
	        }
			}
	       else{if(HeroLeft){
	   			// A sliding hero is pushed away from its wall and falls under a pull of 850 per
	   			// second until render() sees it below -105.
	   			hero.velocity.add(150*dt, -850*dt);
		          hero.position.add(hero.velocity.x*dt, hero.velocity.y*dt); 	   
		      	   }
		      	   else{
		      		   hero.velocity.add(-150*dt, -850*dt);
			     	    hero.position.add(hero.velocity.x*dt, hero.velocity.y*dt);
		      	   }
	        } 
	     }
		
		// Outside a round the walls scroll at 200 units per second instead of 300.
		if(!showGamesscreen){ 
	        SideScrolling1-=200*dt;
	        SideScrolling2-=200*dt;
	        
	        if(SideScrolling1<-960){SideScrolling1=SideScrolling2+958;}
	        if(SideScrolling2<-960){SideScrolling2=SideScrolling1+958;}
	   }
	}

}
