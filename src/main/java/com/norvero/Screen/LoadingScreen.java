/*
 * Draws a loading page on a 480 by 800 stage and moves a progress bar that trails the asset
 * manager's real progress, then hands control to the game once loading is done. setNextScreen
 * picks the target screen, sets the bar's step and resets the counters. render then calls process
 * each frame, which also drives the asset manager's update, and screen 3 also waits on the XML
 * manager.
 */
package com.norvero.Screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.ProcessBar;
import com.norvero.Resource.AudioProcess;
import com.norvero.Resource.Resource;

public class LoadingScreen implements Screen
{
	private MyGame game;
	private ProcessBar processBar;
	private Stage stage;
	private int progress = 0;
	/**
	 * Counts frames spent at 100 percent; completion needs at least five.
	 */
	private int next = 0;
	private int step = 1;
	
	private int nextScreen;
	
	private boolean finished = false;
	private SpriteBatch spriteBatch;
	
	private boolean isOnResume;

	public LoadingScreen(MyGame myGame)
	{
		this.game = myGame;
		spriteBatch = myGame.spriteBatch;
		stage = new Stage(480, 800, false, spriteBatch);
		// With the root untouchable, no actor on the loading page receives touch events.
		stage.getRoot().setTouchable(Touchable.disabled);
		createBook();
		Image processBG = new Image(Resource.loading.findRegion("processBarBack"));
		processBG.setPosition(480 / 2 - processBG.getWidth()/2, 200);
		finished = false;
		processBar = new ProcessBar(Resource.loading.findRegion("processBar"));
		processBar.setPosition(processBG.getX(), processBG.getY());
		processBar.setPrecent(0);
		ActorInFlash title = new ActorInFlash("Flash/loading.xml", Resource.loading, new Vector2(25, 295), true);
		title.play();
		isOnResume = false;
		stage.addActor(processBG);
		stage.addActor(processBar);
		stage.addActor(title.getActor());
	}
	
	private void createBook()
	{
		final Image bg = getImage("bg", 0, 0, 480, 800);
		Image bookColor = getImage("bookColor", 0, 120, 422, 580);
		Image bookBg = getImage("bookBg", 0, 120, 19.5f, 580);
		Image bookRight = getImage("bookRight", 422, 120);
		Image bookDown = getImage("bookDown", 0 , 21);
		Image bookUp = getImage("bookUp", 0, 699);
		// Actors draw in the order added, so the background goes first and sits behind the book
		// pieces.
		stage.addActor(bg);
		stage.addActor(bookColor);
		stage.addActor(bookBg);
		stage.addActor(bookRight);
		stage.addActor(bookDown);
		stage.addActor(bookUp);
	}

	private void process()
	{
		float assetMan;
		// screen 3 also waits for the XML manager
		if(nextScreen == 3)
		{
			assetMan = (game.mAssetManager.getProgress() + game.XMLManager.getProgress())/2 * 100;
		}
		else
		{
			assetMan = game.mAssetManager.getProgress() * 100;
		}
		
		// The first ten percent always advances; above that the bar climbs only while it is not
		// ahead of the real progress. With step 2 it runs 0, 2, up to 12 at once, then waits until
		// the managers reach 12 percent.
		if(progress <= 10)
		{
			progress += step;
		}
		else if(progress <= 50 && progress <= assetMan)
		{
			progress += step;
		}
		else if(progress <= 70 && progress <= assetMan)
		{
			progress += step;
		}
		else if(progress <= 100 && progress <= assetMan)
		{
			progress += step;
		}
		else if(assetMan == 100)
		{
			progress += step;
		}
		// Once the bar reaches 100 it stays clamped there, and next grows by one on every later
		// frame whether or not the bar moved.
		if(progress >= 100)
		{
			progress = 100;
			next++;
		}
		
		// update() comes first in the condition, so the asset manager keeps loading every frame
		// even after finished is set. The switch fires once, when loading is complete, screen 3's
		// XML manager is done and the bar has sat at 100 for five frames.
		if(game.mAssetManager.update() && !finished && (nextScreen != 3 || game.XMLManager.getProgress() >= 1))
		{
			if(next >= 5)
			{
				finished = true;
				progress = 100;
				loadingOver();
			}
		}
		processBar.setPrecent(progress/100f);
	}
	
	public void setIsOnResume(boolean isOnResume)
	{
		this.isOnResume = isOnResume;
	}
	
	public void loadingOver()
	{
		game.loadingFinished(nextScreen, isOnResume);
		// Cleared after the hand-off, so a later load counts as not resuming unless it is set
		// again.
		setIsOnResume(false);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		
		process();

		stage.act();
		stage.draw();
	}
	
	private Image getImage(String imgName, float x ,float y)
	{
		Image retImage = new Image(Resource.loading.findRegion(imgName));
		retImage.setPosition(x, y);
		return retImage;
	}
	
	private Image getImage(String imgName, float x ,float y, float width, float height)
	{
		Image retImage = new Image(Resource.loading.findRegion(imgName));
		retImage.setPosition(x, y);
		retImage.setSize(width, height);
		return retImage;
	}

	@Override
	public void resize(int width, int height)
	{
		stage.setViewport(480, 800);
	}

	@Override
	public void show()
	{
		game.closeFullScreenAD();
	}

	@Override
	public void hide()
	{
		
	}

	@Override
	public void pause() 
	{
		
	}

	@Override
	public void resume()
	{
		AudioProcess.pauseAllMusic();
	}

	@Override
	public void dispose()
	{
		if(stage != null)
		{
			stage.dispose();
		}
	}
	
	public void init()
	{
		progress = 0;
		next = 0;
		finished = false;
	}
	
	public void setNextScreen(int nextScreen)
	{
		this.nextScreen = nextScreen;
		if(this.nextScreen == 3)
		{
			// Screen 3 fills the bar twice as fast, 4 per frame against 2.
			step = 4;
		}
		else
		{
			step = 2;
		}
		init();
	}
}
