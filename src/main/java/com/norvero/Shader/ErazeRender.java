/*
 * Implements a scratch-off effect: finger strokes are recorded by DrawRender and rendered each
 * frame into an off-screen frame buffer. A full-screen shader then shows the image texture only
 * where that buffer is still transparent, so stroked pixels come out fully transparent. Touch
 * input arrives through touchDown and touchDragged, which map screen coordinates into the
 * drawing's space and keep per-finger history so that collinear drags collapse into one segment. A
 * DrawStatistic, fed with raw screen coordinates, tracks how much of a fixed set of reference
 * points the strokes have covered. init must run before any touch handling, because it allocates
 * the finger arrays and the counter.
 */
package com.norvero.Shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.norvero.Commen.CGame;
import com.norvero.util.MathUtil;
import com.norvero.util.Settings;

public class ErazeRender {
	/**
	 * Tolerance so that a prepreX of -1 (no usable line start) fails the >= -eps check, while any
	 * on-screen coordinate, including 0, passes.
	 */
	public static float eps=0.001f;
	private  DrawStatistic drawAreaCounter;
	private boolean isStatisticCoveredArea=false; 
	private float []points;
	private float Lenth;
	public DrawRender drawRender;
	public FrameBuffer frameBuffer;
	private ShaderProgram shader;
	private Mesh mMesh;
	public Texture texture;
	private float xscale;
	private float yscale;
	/**
	 * Pointers at or above this index are ignored by the touch handlers; it also sizes the
	 * per-finger arrays.
	 */
	private int MaxTouchFingerCnt=10;
	/**
	 * Per-finger last accepted point in raw screen coordinates; -1 marks no point yet.
	 */
	private float []preX;
	private float []preY;
	/**
	 * Per-finger start of the last accepted line; touchDown sets it to -1 so the next drag cannot
	 * be merged.
	 */
	private float []prepreX;
	private float []prepreY;
	/**
	 * Bit flags returned by addLineAndFinalPoint: bit 1 means a point was added and bit 2 a
	 * segment. preState keeps the last non-zero value so a merge knows what to undo.
	 */
	private int state;
	private int preState;
	/**
	 * Pointer that produced preState; -1 blocks merging, and a drag from another finger never
	 * merges against this history.
	 */
	private int preStatePointer=-1;

	public ErazeRender(){
		// Reference points in 480x800 coordinates with x and y interleaved; they are scaled to the
		// screen below and become the coverage targets in init.
		points=new float [] { 
		98, 558, 
		145,	545, 
		188,	538, 
		220,	558, 
		244,	550, 
		276,	525, 
		317,	515, 
		364,520, 
		408,	530, 
		438,	555, 
		434,	507,
		384,	485,
		337,	471, 
		288,	487, 
		240,	510, 
		192,	508,
		144,	511,
		99,	524, 
		67,	562, 
		119,	489, 
		156,	487, 
		197,	464, 
		229,	462,  
		250,485, 
		217,	488,
		219,	521, 
		
		306,	453, 
		324,	428,  
		321,	402,  
		311,	373,  
		281,358,  
		271,327, 
		259,	290, 
		256,	250,
		275,	220,  
		271,	187,  
		280,	153,  
		278,	121,  
		272,	88, 
		257,	47,  
		238,	24,
		200,	16, 
		161,	14, 
		140,	8, 
		148,	59,   
		164,	96, 
		178,	131, 
		217,	163,  
		229,	125,  
		210,	92,
		95,	13,  
		106,	67,  
		102,	125,  
		63,		244, 
		
		43,		217,  
		39,		187,  
		20,		159,  
		19,		125, 
		29,		96,
		12,		81,  
		21,		55,  
		14,		25,  
		38,		3,   
		58,		45,    
		60,         	71, 
		64,		123,     
		63,		131,   
		71,		179,  
		98,	187,     
		100,	152,     
		71,		210,
		61,		154,    
		43,		112,     
		74,		70,      
		88,		45,    
		77,		104,     
		194,	52,

		229,	66, 
		181,	73,  
		254,	162,  
		234,	231, 
		197,	246, 
		212,	219,    
		158,244, 
		184,	232,   
		120,	247,   
		99,		272,   
		95,		247,  
		129,	305,      
		154,	280,    
		98,		307, 
		122,	351,     
		125,	397,   
		110,	421,    
		129,	458, 
		155,	446,    
		161,	420,     
		190,	424,    
		220,	403,     
		253,	426,    
		274,	461,           
		284,	426,    
		260,	398,       
		235,368,        
		188,	382,    
		222,	442,    
		169,	339,    
		157,	376,    
		210,	340,    
		223,	311,    
		180,	307,    
		221,	278,    
		187,	285,    
		155,	326,    
		127,	327,    
		136,	365,    
		188,	363,    
		161,	521
		} ;
		   Lenth=Settings.data.DrawLenth;
		  drawRender=new DrawRender(Lenth);
		  try {
			// RGBA8888 is tried first; if creation throws IllegalStateException, RGBA4444 is used,
			// which still has the alpha channel the shader tests.
			frameBuffer= new FrameBuffer(Format.RGBA8888, CGame.realWidth, CGame.realHeight,false);
		} catch (IllegalStateException e) {
			frameBuffer= new FrameBuffer(Format.RGBA4444, CGame.realWidth, CGame.realHeight,false);
		}
		    shader=textureToSceem();
			if (mMesh != null) {
				mMesh.dispose();
			}
			// Full-screen quad given directly in clip space with no projection matrix, drawn as
			// two triangles through the indices below.
			mMesh = new Mesh(true, 4, 6, new VertexAttribute(Usage.Position, 2,
					"a_position"), new VertexAttribute(Usage.TextureCoordinates, 2,
					"a_texCoord1"));
			texture = new Texture(Gdx.files.internal("beachGirl.png"));
			// Fraction of the texture covered by a 480x800 region, e.g. a 512x1024 texture gives
			// xscale 0.9375 and yscale 0.78125; the quad samples only u 0..xscale and v
			// 1-yscale..1 of both textures.
			xscale=480.0f / texture.getWidth();
			yscale=800.0f / texture.getHeight();
			float [] verts=new float[]{
					// Position    TexCoord1
					-1.0f, -1.0f,   0.0f, 1.0f,
	                 1.0f, -1.0f,   xscale, 1.0f,
	                 1.0f,  1.0f,  xscale,1.0f-yscale,
	                -1.0f,  1.0f,  0.0f,1.0f-yscale
			};
			mMesh.setVertices(verts);
			mMesh.setIndices(new short[] { 0, 1, 2, 2, 3, 0 });
			
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
			
			// scale the 480x800 reference points to the real screen size
			for(int ii=0;ii<points.length/2;ii++)
				{
					// E.g. x 240 on a 720-wide screen becomes 240/480*720 = 360; ii*2|1 equals
					// ii*2+1 because ii*2 is even.
					points[ii*2+0]=points[ii*2+0]/480*CGame.realWidth;
					points[ii*2|1]=points[ii*2|1]/800*CGame.realHeight;
					
				}
		
	}
	/**
	 * setStatisticCoveredArea(true) must run before addSignalPoints, which forwards only while
	 * counting is on; it also replaces the counter, so earlier coverage is discarded.
	 */
	public void init(){
		isStatisticCoveredArea=false;
		setStatisticCoveredArea(true);
		addSignalPoints(points);
		initTouchFingerInf();
		drawRender.initInfo();
	}
	/**
	 * Only preX and preY get the -1 marker; the prepre arrays start at 0 but are reset to -1 in
	 * touchDown before any drag can use them.
	 */
	private void initTouchFingerInf() {
		preX=new float[MaxTouchFingerCnt];
		prepreX=new float[MaxTouchFingerCnt];
		preY=new float[MaxTouchFingerCnt];
		prepreY=new float[MaxTouchFingerCnt];
		for(int ii=0;ii<MaxTouchFingerCnt;ii++)
		{
			preX[ii]=-1;
			preY[ii]=-1;
		}
		
	}
	/**
	 * @return 扫描过的点占的比重，如果isStatisticCoveredArea为false，返回0
	 */
	public float getPointsCoveredPrecent(){
		// Returns 0 whenever counting is off, even if an older counter still holds data.
		if(isStatisticCoveredArea)
		{
			return drawAreaCounter.getPointsCoveredPrecent();
		}else{
			return 0;
		}
	}
	/**
	 * 控制是否统计扫过的面积 
	 */
	public void setStatisticCoveredArea(boolean isStatisticCoveredArea) {
		this.isStatisticCoveredArea = isStatisticCoveredArea;
		// Each enable creates a fresh DrawStatistic; disabling keeps the old object but stops
		// addSignalPoints and the getter from using it.
		if(isStatisticCoveredArea==true)
			drawAreaCounter=new DrawStatistic(Lenth);
	}
	public void addSignalPoints(float []pp)
	{
		if(isStatisticCoveredArea)
		{
		      drawAreaCounter.addSignalPoints(pp);
		}
	}

     
    public void Render(SpriteBatch batch){
    	            // Strokes are redrawn every frame into a buffer cleared to alpha 0, so its
    	            // alpha marks exactly where strokes are.
    	            frameBuffer.begin();
					Gdx.gl.glClearColor(0, 0, 0, 0.0f);
					Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				    	drawRender.Render(batch);
				   frameBuffer.end();
				  
			
		// The viewport is reset to the full screen after the buffer pass, before the quad is
		// drawn.
		Gdx.gl.glViewport(0, 0, CGame.realWidth, CGame.realHeight);
		                Gdx.gl20.glEnable(GL20.GL_BLEND);
		                Gdx.gl20.glEnable(GL20.GL_TEXTURE_2D);
		            	Gdx.gl20.glBlendFunc(GL20.GL_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
						shader.begin();		
						// Unit numbers must match the sampler uniforms: the image goes on unit 1
						// for uTexture and the stroke buffer on unit 0 for uDiffuseTexture.
						texture.bind(1);
				    	shader.setUniformi("uTexture", 1);
						frameBuffer.getColorBufferTexture().bind(0);
						shader.setUniformi("uDiffuseTexture", 0);
						mMesh.render(shader, GL20.GL_TRIANGLES, 0, 6);
						shader.end();
						Gdx.gl20.glDisable(GL20.GL_BLEND);
		                Gdx.gl20.glDisable(GL20.GL_TEXTURE_2D);

    }
    
	private ShaderProgram textureToSceem() {
		String vertexShader= "attribute vec4 a_position;\n"
				+ "attribute vec2 a_texCoord1; \n"
				+"varying vec2 vTexCoord; \n"
				+ "void main() {\n"
				+ "   gl_Position = vec4(a_position.xy, 0.0, 1.0);\n"
				+ "   vTexCoord = a_texCoord1;\n"
				+ "}\n";
		// Any non-zero stroke alpha outputs transparent black; otherwise the image pixel is output
		// unchanged.
		String 	fragmentShader="precision mediump float;\n"
				+ "uniform sampler2D uDiffuseTexture;\n" // texture 0
				+ "uniform sampler2D uTexture;\n" // texture 1
				+ "varying vec2 vTexCoord;\n"
				+ "void main()\n"
				+ "{\n"
				+ "  vec4 sum = vec4(0.0);\n"
				+"  if(texture2D(uDiffuseTexture, vTexCoord).a!=0.0){\n"
				+"    sum=vec4(0.0);\n"
				+"  }else{"
				+ "    sum=texture2D(uTexture, vTexCoord);\n"
				+"  }\n"
				+"    gl_FragColor=sum;\n"
				+"}\n";
		ShaderProgram s=new ShaderProgram(vertexShader, fragmentShader);
	// Construction fails here if either shader does not compile, with the GL log in the message.
	if (!s.isCompiled()) {
		throw new IllegalArgumentException("Error compiling shader: "
				+ s.getLog());
	}
	return s;
	}
	private boolean isPointOnLine(float x1,float y1,float x2,float y2,float x3,float y3)
	{
		// Treats the three points as collinear when MathUtil.Area for them is below
		// Settings.data.segmentEPS.
		if(MathUtil.Area(new Vector2(x1,y1), new Vector2(x2,y2), new Vector2(x3,y3))<Settings.data.segmentEPS)
		{
			return true;
		}
		return false;
	}
	private float changedX(float x){
		return x*xscale;
	}
	/**
	 * Maps raw touch y into the drawing's space, e.g. with realHeight 800 and yscale 0.78125, y 0
	 * goes to 175 and y 800 stays 800.
	 */
	private float changedY(float y){
		return y*yscale+CGame.realHeight*(1.0f-yscale);
	}
	public void touchDown(int screenX, int screenY, int pointer, int button,float pressure) {
		if(pointer>=MaxTouchFingerCnt)
			return;
		
		// DrawRender gets the mapped coordinates, while coverage is counted in raw screen
		// coordinates with radius Lenth/2.
		if(drawRender.addPoint(changedX(screenX),changedY(screenY)))
		    {
			drawAreaCounter.updateCircleCoverInf(screenX, screenY, Lenth/2,pressure);
		    }
		preX[pointer]=screenX;
		preY[pointer]=screenY;
		// Clearing the line start and preStatePointer stops the first drag from merging with a
		// previous stroke.
		prepreX[pointer]=-1;
		prepreY[pointer]=-1;
		preStatePointer=-1;
	}
	/*
	 * 保证从 pre -------> cur是一条有连续的线条，方便统计
	 */
	public void touchDragged(int screenX, int screenY, int pointer,float presure) {
		/*
		 * screenX screenY为刚touch到的点，需要保证与preX,preY连续
		 */
		if(pointer>=MaxTouchFingerCnt)
			return;
			
		// Merges only when the last update came from this pointer, a line start exists, and the
		// start, last point and new point are collinear. The last point is then removed so that
		// one longer line replaces two.
		if(preStatePointer==pointer && prepreX[pointer]>=-eps && isPointOnLine(prepreX[pointer],prepreY[pointer],preX[pointer],preY[pointer],screenX,screenY))
		{
		    //删除上一个点，把上两个点的坐标当作上一个点的连线考虑
			preX[pointer]=prepreX[pointer];
			preY[pointer]=prepreY[pointer];
			// What gets undone follows preState's bits: 1 means only a point was added, 3 a point
			// and a segment.
			if(preState==1){
				drawRender.popPoint();//在一条直线上的删除上一个点
			}else if(preState==3){
				drawRender.popPoint();//删除上一条线段和上一个点
				drawRender.popSegment();
			}
			
		}
		// Always draws from the last accepted point, so a rejected move (state 0) leaves pre
		// unchanged and the next drag still connects to it.
		state=drawRender.addLineAndFinalPoint(changedX(preX[pointer]),changedY(preY[pointer]),changedX(screenX),changedY(screenY));
		if(state>0){//说明更新了
			// After a merge, preX holds the old line start, so it stays the start and a run of
			// collinear drags keeps extending a single segment.
			prepreX[pointer]=preX[pointer];
			prepreY[pointer]=preY[pointer];
			preState=state;
			preStatePointer=pointer;
			
			// Bit 1 records a circle at the new point and bit 2 a segment from pre to the new
			// point, both in raw coordinates.
			if((state&1)!=0 && isStatisticCoveredArea)
				drawAreaCounter.updateCircleCoverInf(screenX, screenY, Lenth/2,presure);
			if((state&2)!=0 && isStatisticCoveredArea)
				drawAreaCounter.updateSegmentCoverInf(preX[pointer], preY[pointer], screenX, screenY,presure);
			
			preX[pointer]=screenX;preY[pointer]=screenY;
		}
		
		
	}
	
	/**
	 * Frees the stroke renderer and each GL object created in the constructor.
	 */
	public void dispose(){
		if(drawRender!=null){
			drawRender.Dispose();
		}
		if(shader!=null)
		    shader.dispose();
		if(mMesh!=null)
		    mMesh.dispose();
		if(frameBuffer!=null)
			frameBuffer.dispose();
		if(texture!=null)
			texture.dispose();
	}
	
}
