/*
 * Draws a single texture on a blue screen as a libGDX application: create builds the camera, batch
 * and texture, render clears the screen and draws each frame, and dispose frees the batch and
 * texture.
 */
package com.braravan.one.sound.one.word;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class ShowAd implements ApplicationListener
{
    protected static OrthographicCamera camera;
	
	static SpriteBatch spriteBatch;
	
	Texture mLogoTexture;
	
	@Override
	public void create() 
	{
		// An 80 by 48 unit view whose centre is moved to x = -40, so its visible x range runs from
		// -80 to 0.
		camera = new OrthographicCamera(80, 48);		
		camera.position.set(-40, 0, 0);
		
		spriteBatch = new SpriteBatch();
		mLogoTexture = new Texture(Gdx.files.internal("data/Textures1.png"));
		
		gl = Gdx.gl20;
	}
	
	
	@Override
	public void dispose() {
		spriteBatch.dispose();
		mLogoTexture.dispose();
	}

	GL20 gl;
	
	@Override
	public void pause() {
		
	}

    public void render()
	{	
		gl.glClearColor( 0.0f, 0.0f, 1.0f, 1.0f ); 	
		gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		camera.update();
		spriteBatch.begin();
		
		spriteBatch.draw(mLogoTexture, 0,0);
		
		spriteBatch.end();
    }
	
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void resume() {
		
	}
	
}
