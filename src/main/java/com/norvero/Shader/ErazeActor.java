/*
 * An Image that shows its texture except where a stroke has been drawn. On each draw it renders
 * the DrawRender stroke into the frame buffer, then draws itself with a shader that reads both the
 * frame buffer and the given texture. Output is transparent wherever the stroke texture has any
 * alpha, and shows the texture elsewhere. setData must supply the frame buffer, texture and
 * renderer before the first draw.
 */
package com.norvero.Shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ErazeActor extends Image {
	private FrameBuffer frameBuffer;
	private Texture texture;
	private DrawRender render;
	/**
	 * Compiled per instance during construction; a compile failure throws from the constructor.
	 */
	ShaderProgram shader = textureToSceem2();
	
	@Override
	public void act(float delta) {
		super.act(delta);
	}
	
	public void setData(FrameBuffer frameBuffer,Texture texture,DrawRender render){
		this.frameBuffer = frameBuffer;
		this.texture = texture;
		this.render = render;
	}
	
	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (!isVisible()) return;
		
		frameBuffer.begin();
		// Cleared to fully transparent so only this frame's stroke has non-zero alpha in the mask.
		Gdx.gl.glClearColor(0, 0, 0, 0.0f); 
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		render.Render(batch);
		frameBuffer.end();
		
		// The batch is already drawing, so setShader flushes and begins this shader, which lets
		// the setUniformi calls below reach it.
		batch.setShader(shader);
		Gdx.gl20.glEnable(GL20.GL_BLEND);
    	Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
    	Gdx.gl20.glBlendFunc(GL20.GL_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
    	
		texture.bind(1); //绑定到ID为1的纹理单元
		shader.setUniformi("uTexture", 1);
		frameBuffer.getColorBufferTexture().bind(0);   //绑定到ID为0的纹理单元
        shader.setUniformi("uDiffuseTexture", 0);
        
		super.draw(batch, parentAlpha);
		// Restores the batch's default shader, which also flushes this image with the erase
		// shader.
		batch.setShader(null);
	}
	
	private ShaderProgram textureToSceem2() {
		final String vertexShader = 
			    "attribute vec4 a_position;\n" +
			    "attribute vec4 a_color;\n" +
			    "attribute vec2 a_texCoord0;\n" +
			    "uniform mat4 u_projTrans;\n" +
			    "varying vec4 v_color;\n" +
			    "varying vec2 vTexCoord;\n" +
			    "\n" +
			    "void main()\n" +
			    "{\n" +
			    "   v_color = a_color;\n" +
			    "   v_color.a = v_color.a * (255.0/254.0);\n" +
			    "   vTexCoord = a_texCoord0;\n" +
			    "   gl_Position =  u_projTrans * a_position;\n" +
			    "}\n";
		final String fragmentShader = 
			    "precision mediump float;\n" +
			    "uniform sampler2D uDiffuseTexture;\n" +
			    "uniform sampler2D uTexture;\n" +
			    "varying vec2 vTexCoord;\n" +
			    "void main()\n" +
			    "{\n" +
			    "  vec4 sum = vec4(0.0);\n" +
			    "  if(texture2D(uDiffuseTexture, vTexCoord).a!=0.0){\n" +
			    "    sum=vec4(0.0);\n" +
			    "  }else{" +
			    "    sum=texture2D(uTexture, vTexCoord);\n" +
			    "  }\n" +
			    "    gl_FragColor=sum;\n" +
			    "}\n";
	        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
	        if (!shader.isCompiled()) {
	            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
	        }
	        return shader;
	}
}
