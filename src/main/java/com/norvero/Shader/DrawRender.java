/*
 * Records a drawn stroke as a list of point positions and a list of quad segments, and draws
 * points as round point sprites and segments as triangles, all in one solid colour. It also adds
 * an Image actor to a Group for each point. The constructors set the colour and diameter before
 * init() because both shaders compile the colour in as literals. Callers feed successive positions
 * to addLineAndFinalPoint, undo with popLineAndFinalPoint, and draw with Render. Render turns on
 * blending, then for each pass swaps mShader, hands the matching array to setVertices and renders
 * it through that pass's mesh.
 */
package com.norvero.Shader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Mesh.VertexDataType;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.MyGame;

public class DrawRender {
	
    /**
     * Point mesh; setMaxParticleNumber recreates it with room for MaxPointCnt vertices.
     */
    protected Mesh mMesh;
    protected Mesh segmentMesh;
    /**
     * The shader for the current pass; PointBegin/SegmentBegin begin whichever one setShader last
     * stored here.
     */
    protected ShaderProgram mShader;
    protected ShaderProgram PointShader;
    protected ShaderProgram SegmentShader;
    private int MaxPointCnt = 1000;  // 最大点个数
    private int MaxSegmentCnt = 500;  // 最大线段个数
    /**
     * Counts floats, not points: each point adds two.
     */
    private int pointlenth;
    /**
     * Counts floats: each segment adds eight, its four corners as x,y pairs.
     */
    private int segmentLenth;
    private float minDistance; // 线段最小间距
    private float maxDistance; // 线段最大间距
    private float[] pointArray;
    private float[] segmentArray;
    private Matrix4 pProjMatrix = new Matrix4();
    private Group circleGroup;//对应所有的圆的Group
    private Texture circleTexture;
    /**
     * Static, so setDiameter on one instance changes the width used by every instance.
     */
    private static float diameter = 0.09259259f*MyGame.realWidth;
    /**
     * Starts as half the diameter; setDiameter replaces it with diameter / CGame.screen_scaleX.
     */
    private static float radius = diameter / 2;
    private Color eraseColor;


    
    public DrawRender() {
		super();
		// The colour must be set before init(), since both shader builders read eraseColor.
		setColor(Color.YELLOW);
		init();
	}
    
    public DrawRender(float diam,Color color){
    	setColor(color);
    	// Set before init() so minDistance and maxDistance are derived from the new radius.
    	setDiameter(diam);
    	init();
    }
    
    public DrawRender(float diam){
    	this(diam,Color.YELLOW);
    }
    
    private void setColor(Color color) {
		this.eraseColor=color;
	}

	public void setDiameter(float diameter) {
    	DrawRender.diameter=diameter;
    	// Example: diameter 40 with screen_scaleX 2 gives radius 20.
    	radius=DrawRender.diameter/CGame.screen_scaleX;//小球半径
	}

	public void setMinDistance(float value){
    	minDistance=value;
    }
    
    /**
     * Order matters: shaders need eraseColor, the distance limits need radius, and circleGroup is
     * created last, so the initInfo() call here skips the clear.
     */
    private void init(){
    	PointShader = createPointShader();
    	SegmentShader = createSegmentShader();
    	setMaxParticleNumber(MaxPointCnt);
    	pointArray = new float[MaxPointCnt * 2];
    	segmentArray = new float[MaxSegmentCnt * 8];
    	initInfo();
    	minDistance=radius/2;
    	maxDistance=radius;
    	initSegment();
    	circleGroup = new Group();
    }

    /**
     * Only the counters reset; old array contents stay and are overwritten by later adds, and
     * Render draws nothing until then.
     */
    public void initInfo() {
		pointlenth = 0;
		segmentLenth = 0;
		if(circleGroup!=null) circleGroup.clear();
	}

	/**
	 * Replaces the ortho matrix that initSegment set up in the constructor.
	 */
	public void setMatrix(Matrix4 matrix) {
    	pProjMatrix = matrix;
    }
    
    public void ClearScreen(){
    	Gdx.gl.glClearColor(1.0f, 1.0f, 1.0f, 0.0f); //完全的透明
    	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }
    
    // 输入一个线段，根据参数情况添加点和添加线段。
    public int addLineAndFinalPoint(float x1, float y1, float x2, float y2) {
    	// Squared distances are compared so the square root is only taken when a segment is
    	// needed.
    	float deltax = Math.abs(x2-x1)*Math.abs(x2-x1);
		float deltay = Math.abs(y2-y1)*Math.abs(y2-y1);
		float dis = deltax + deltay;
		// Example: minDistance 10 and a move from (0,0) to (6,6) gives 72 < 100, so 0 is returned
		// and nothing is added.
		if(dis < minDistance * minDistance){
			return 0;
		}
    	// Result codes: 0 ignored, 1 point only, 3 point plus segment; a segment is added only
    	// when the squared distance exceeds maxDistance².
    	addPoint(x2, y2);
    	if (dis > maxDistance * maxDistance) {
    	 	float distance = (float) Math.sqrt(dis);
    	 	if(addSegment(x1, y1, x2, y2, distance)) return 3;
    	}
    	return 1;
    }
    
    //一次回退一个线段和一个终点。
    public void popLineAndFinalPoint(){
    	popPoint();
    	popSegment();
    }

    public boolean addPoint(float x, float y){
    	// When full it returns false before creating an actor, so the point array and the Group
    	// stay the same length.
    	if (pointlenth >= MaxPointCnt * 2) return false;
    	pointArray[pointlenth++] = x;
    	pointArray[pointlenth++] = y;
    	
    	// Loaded on the first point and shared by every circle actor; Dispose nulls it so a later
    	// addPoint loads it again.
    	if (circleTexture == null) circleTexture = new Texture(Gdx.files.internal("Textures/yuan.png"));
    	Image circle = new Image(circleTexture);
		circle.setSize(radius, radius);
		// Divides by the screen scale and offsets by half the size so the actor is centred on the
		// point.
		circle.setPosition(x/CGame.screen_scaleX-radius/2, y/CGame.screen_scaleY-radius/2);
		circle.setColor(eraseColor);
		circleGroup.addActor(circle);
		return true;
    }
    
    public void popPoint(){
    	if(pointlenth<=0) return;
    	pointlenth-=2;
    	// Removes the last child, which matches the last point only while actors are added in the
    	// same order as points.
    	circleGroup.removeActor(circleGroup.getChildren().get(circleGroup.getChildren().size-1));
    }

    //点p1(x1,y1),点p2(x2,y2),与坐标轴x正半轴的夹角为a，sin(a)=(y2-y1)/d，cos(a)=(x2-x1)/d，d为点p1、点p2的距离
    public boolean addSegment(float x1, float y1, float x2, float y2, float distance) {
        float sin = (y2 - y1) / distance;
        float cos = (x2 - x1) / distance;
        addSegmentPoint(x1 + sin * diameter / 2, y1 - cos * diameter / 2);
        addSegmentPoint(x1 - sin * diameter / 2, y1 + cos * diameter / 2);
        addSegmentPoint(x2 - sin * diameter / 2, y2 + cos * diameter / 2);
        if (addSegmentPoint(x2 + sin * diameter / 2, y2 - cos * diameter / 2))
        	return true;
    	return false;
    }
    
    public void popSegment(){
    	if(segmentLenth<=0) return;
    	segmentLenth-=8;
    }
    
    public void Render(SpriteBatch bacth) {

    	Begin();
    	
    	ChangeTOPointShader();
    	PointBegin();
    	// setVertices takes vertex counts: two floats per vertex for both arrays.
    	setVertices(pointArray, pointlenth/2);
    	PointRender(pProjMatrix);
    	PointEnd();
    	
    	ChageToSegmentShader();
    	SegmentBegin();
    	setVertices(segmentArray, segmentLenth/2);
    	SegmentRender(pProjMatrix);    	
    	segmentEnd();
    	
    	End();
    	
    }

    public void Dispose() {
        if (mMesh != null) {
            mMesh.dispose();
        }
        
        if (segmentMesh != null) {
        	segmentMesh.dispose();
        }
        
        if (mShader != null) {
            mShader.dispose();
        }
        
        if (PointShader!=null)
        	PointShader.dispose();
        
        if (SegmentShader!=null)
        	SegmentShader.dispose();
        
        if (circleTexture != null) {
        	circleTexture.dispose();
        	circleTexture = null;
        }
    }

    /**
     * Point size and sprite states go on before the shader begins and off after it ends.
     */
    private void PointBegin(){
    	
    	Gdx.gl20.glEnable(34370);  // GL_VERTEX_PROGRAM_POINT_SIZE
    	Gdx.gl20.glEnable(34913);  // GL_POINT_SPRITE
    	mShader.begin();
    	
    }
    
    private void PointEnd(){
    	mShader.end();
    	Gdx.gl20.glDisable(34913);  // GL_POINT_SPRITE
    	Gdx.gl20.glDisable(34370);  // GL_VERTEX_PROGRAM_POINT_SIZE

    }
    

    private void SegmentBegin(){
    	mShader.begin();
    }
    

    private void segmentEnd() {

    	mShader.end();
		
	}

	private void Begin() {
    	Gdx.gl20.glEnable(GL20.GL_BLEND);
		// Standard source-alpha blending, so the transparent parts of each sprite leave what is
		// below.
		Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);	
		
	}
	
    private void ChangeTOPointShader() {
		setShader(PointShader);
		
	}
	

	private void ChageToSegmentShader() {
		setShader(SegmentShader);
		
	}

	private void setShader(ShaderProgram shader) {
		mShader = shader;
		
	}
	
	private void End(){
    	Gdx.gl20.glDisable(GL20.GL_BLEND);
	}

	
    /**
     * Builds the whole index buffer once: quad k uses vertices 4k..4k+3 as triangles
     * (4k,4k+1,4k+2) and (4k+2,4k+3,4k). The top index, 1999, fits in a short.
     */
    private void initSegment(){
    	segmentMesh = new Mesh(VertexDataType.VertexArray, false, MaxSegmentCnt * 4, MaxSegmentCnt * 6, new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE));
    	// Default projection maps CGame.realWidth × realHeight; setMatrix can replace it.
    	pProjMatrix.setToOrtho2D(0, 0, CGame.realWidth, CGame.realHeight);
    	short[] particleIdx = new short[MaxSegmentCnt * 6];
    	int idx = 0;
    	short idx0 = 0;
    	while(idx <MaxSegmentCnt * 6){
    		particleIdx[idx++] = idx0;
    		particleIdx[idx++] = (short)(idx0 + 1);
    		particleIdx[idx++] = (short)(idx0 + 2);
    		particleIdx[idx++] = (short)(idx0 + 2);
    		particleIdx[idx++] = (short)(idx0 + 3);
    		particleIdx[idx++] = idx0;
    		idx0 += 4;
    	}
    	segmentMesh.setIndices(particleIdx);
    	
    }
    

    private boolean addSegmentPoint(float x, float y) {
    	if (segmentLenth >= MaxSegmentCnt * 8) 
    		return false;
    	segmentArray[segmentLenth++] = x;
    	segmentArray[segmentLenth++] = y;
    	return true;
	}
    
    
    /**
     * Scratch values set by setVertices and read by the next PointRender or SegmentRender; lenth
     * is a vertex count.
     */
    private float[] array;
    private int lenth;
	private void setVertices(float[] vertices, int lenth) {
		array = vertices;
		this.lenth = lenth;
	}
  
    private void PointRender(Matrix4 pProjMatrix) {
    	if (array==null) 
    		return;
    	if (lenth > MaxPointCnt * 2)
    		return;
    	// gl_PointSize in the point shader comes from this uniform, so sprites are drawn diameter
    	// pixels wide.
    	mShader.setUniformf("particlesize", diameter);
    	mShader.setUniformMatrix("u_projTrans", pProjMatrix);
		// The whole array is uploaded, but only the first lenth vertices are drawn.
		mMesh.setVertices(array);
		mMesh.render(mShader, GL20.GL_POINTS, 0, lenth); //Point
		
	}

	private void SegmentRender(Matrix4 pProjMatrix) {
		if (array==null) 
    		return;
    	if (lenth > MaxSegmentCnt * 8)
    		return;
		mShader.setUniformMatrix("u_projTrans", pProjMatrix);
		segmentMesh.setVertices(array);
		// Converts vertices to indices: 3 segments = 12 vertices → 12/4*6 = 18 indices.
		segmentMesh.render(mShader, GL20.GL_TRIANGLES, 0, lenth/4*6);  //Segment
		
	}

	/**
	 * Disposes any previous mesh before creating one with lenth vertices and lenth index slots.
	 */
	private void setMaxParticleNumber(int lenth) {
    	if (mMesh != null) {  
            mMesh.dispose();  
        }  
    	mMesh = new Mesh(false, lenth, lenth, new VertexAttribute(Usage.Position, 2, ShaderProgram.POSITION_ATTRIBUTE));
	}
	
	/**
	 * The fragment stage cuts each square sprite into a disc: fragments within 0.5 of the sprite
	 * centre get the colour, the rest are fully transparent. A failed compile throws, which aborts
	 * the constructor.
	 */
	private ShaderProgram createPointShader() {
		String vertexShader = ""
                + "attribute vec2 a_position;\n"
                + "uniform mat4 u_projTrans;\n"
                + "uniform float particlesize;\n"
                + "void main() {\n"
                + "gl_Position = u_projTrans * vec4(a_position.xy, 0.0, 1.0);\n"
                + "gl_PointSize = particlesize;\n"
                + "}\n";
        String fragmentShader = "precision mediump float;\n";
        fragmentShader +="void main() {\n vec4 sum = vec4(0.0);\n float len = length(vec2(gl_PointCoord.x - 0.5, gl_PointCoord.y - 0.5));\n" +
        		" if(len <= 0.5) {\n" +
        		" \tsum = vec4("+eraseColor.r+","+eraseColor.g+","+eraseColor.b+","+eraseColor.a+");\n }" +
        		" else {\n" +
        		" \tsum = vec4(0, 0, 0, 0);\n" +
        		" }\n" +
        		" gl_FragColor = sum;\n" +
        		"}\n";
        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        if (!shader.isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        }
        return shader;
    }
	
	/**
	 * Fills every covered fragment with the colour baked in at compile time; later colour changes
	 * do not reach compiled shaders.
	 */
	private ShaderProgram createSegmentShader() {
		String vertexShader = ""
                + "attribute vec2 a_position;\n"
                + "uniform mat4 u_projTrans;\n"
                + "uniform float particlesize;\n"
                + "void main() {\n"
                + "gl_Position = u_projTrans * vec4(a_position.xy, 0.0, 1.0);\n"
                + "}\n";
        String fragmentShader = "precision mediump float;\n" +
        						"void main() {\n" + 
        						"     gl_FragColor =  vec4("+eraseColor.r+","+eraseColor.g+","+eraseColor.b+","+eraseColor.a+");\n}\n";
        ShaderProgram shader = new ShaderProgram(vertexShader, fragmentShader);
        if (!shader.isCompiled()) {
            throw new IllegalArgumentException("Error compiling shader: " + shader.getLog());
        }
        return shader;
    }
}
