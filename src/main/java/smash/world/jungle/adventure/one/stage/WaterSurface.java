/*
 * Draws a band of water as one textured quad, whose fragment shader moves each pixel's vertical
 * texture lookup by a displacement image plus a sine ripple that shifts over time. create loads
 * the water texture and a fixed displacement image, compiles the shader and builds the quad.
 * render advances a phase counter each frame and turns it into the ripple offset. dispose frees
 * all GPU objects and nulls them, so render must not be called after it.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;

import smash.world.jungle.adventure.one.audio.PlatformBridge;

public class WaterSurface {
	Mesh quad;
	ShaderProgram shader;
	Matrix4 worldView;
	float phase;
	private Texture	texture2;
	private Texture	texture3;
	private float 			textureHeight;
	private String texturePath;
	
	public WaterSurface(String texture, float textureHeight){
		create(texture, textureHeight);
	}
	
	public void create(String texture, float textureHeight){
		 PlatformBridge pb = PlatformBridge.getInstance();

		texture2 = new Texture(pb.getFileHandle(texture));
		texture2.setFilter(TextureFilter.Linear,TextureFilter.Linear);
		
		texture3 = new Texture(pb.getFileHandle("theme/water/WaterDisplacement.png"));
		texture3.setFilter(TextureFilter.Linear,TextureFilter.Linear); 
		
		texturePath = texture;
		this.textureHeight = textureHeight;
		
		// This static flag affects every shader built afterwards: setting a uniform the compiled
		// program lacks is ignored rather than throwing.
		ShaderProgram.pedantic = false;
		shader = new ShaderProgram(this.vertexShader, this.fragmentShader);
		
		// Left as identity, so quad coordinates are clip space; a textureHeight of 0.5 gives a
		// band from the bottom edge at -1 up to -0.5.
		worldView = new Matrix4();
		
		quad = createQuad(-1,-1,1,-1,1,-textureHeight,-1,-textureHeight);
		
		// The water texture sits on unit 1 and the displacement on unit 0, matching the sampler
		// indices set in render.
		texture2.bind(1);
		texture3.bind(0);
		phase =1;
	}
	
	public Mesh createQuad (float x1, float y1, float x2, float y2, float x3, float y3, float x4,
		float y4) {

		// Corner 1 gets UV (1,1), corner 2 (0,1), corner 3 (0,0) and corner 4 (1,0).
		float vertices[] = new float[4 * 5]; // x, y, z, u, v

		vertices[0] = x1;
		vertices[1] = y1;
		vertices[2] = 0;

		vertices[3] = 1;
		vertices[4] = 1;

		vertices[5] = x2;
		vertices[6] = y2;
		vertices[7] = 0;

		vertices[8] = 0;
		vertices[9] = 1;

		vertices[10] = x3;
		vertices[11] = y3;
		vertices[12] = 0;

		vertices[13] = 0;
		vertices[14] = 0;

		vertices[15] = x4;
		vertices[16] = y4;
		vertices[17] = 0;

		vertices[18] = 1;
		vertices[19] = 0;

		Mesh mesh = new Mesh(true, 4, 0, new VertexAttribute(Usage.Position, 3, "a_position"), new VertexAttribute(
			Usage.TextureCoordinates, 2, "a_texCoord0"));

		mesh.setVertices(vertices);
		return mesh;
	}

	String vertexShader = ""
		+ "attribute vec4 a_position;    \n"
		+ "attribute vec2 a_texCoord0;\n"
		+ "uniform mat4 u_worldView;\n"
		+ "varying vec4 v_color;"
		+ "varying vec2 v_texCoords;"
		+ "void main()                  \n"
		+ "{                            \n"
		+ "   v_color = vec4(1, 1, 1, 1); \n"
		+ "   v_texCoords = a_texCoord0; \n"
		+ "   gl_Position =  u_worldView * a_position;  \n"
		+ "}                            \n";
	/**
	 * Displacement is read at a sixth of the UV scale, stretching it, and the sine over x times 60
	 * gives many small vertical waves.
	 */
	String fragmentShader = ""
		+ "#ifdef GL_ES\n"
		+ "precision mediump float;\n"
		+ "#endif\n"
		+ "varying vec4 v_color;\n"
		+ "varying vec2 v_texCoords;\n"
		+ "uniform sampler2D u_texture;\n"
		+ "uniform sampler2D u_texture2;\n"
		+ "uniform float timedelta;\n"
		+ "void main()                                  \n"
		+ "{                                            \n"
		+ "  vec2 displacement = texture2D(u_texture2, v_texCoords/6.0).xy;\n"
		+ "  float t=v_texCoords.y +displacement.y*0.1 - 0.15 + (sin(v_texCoords.x * 60.0+timedelta) * 0.04); \n"
		+ "  gl_FragColor = v_color * texture2D(u_texture, vec2(v_texCoords.x,t));\n"
		+ "}";

	public void dispose(){
		texture2.dispose();
		texture3.dispose();
		shader.dispose();
		quad.dispose();
		texture2= null;
		texture3=null;
		shader=null;
		quad=null;
	}

	/**
	 * Non-negative speedmod grows phase; negative speedmod shrinks it faster, e.g. speedmod -1
	 * with deltafactor 0.1 adds -0.14, while speedmod 2 adds 0.18.
	 */
	public void render(float speedmod, float deltafactor){
		if(phase>15) phase=1;
		if(speedmod>=0)
			phase += deltafactor * (1+.4f * speedmod);
		else
			phase += deltafactor * (-1+.4f * speedmod);
			
		// At most one period is removed, e.g. phase 1.25 gives 7.85 then 1.57, which is enough
		// because the shader only uses it inside sin.
		float timedelta=phase * MathUtils.PI * 2;
		
		if(timedelta>MathUtils.PI2)
			timedelta-=MathUtils.PI2;
		
		// Alpha blending lets transparent areas of the water texture show what was drawn behind.
		Gdx.gl20.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);  
		Gdx.gl20.glEnable(GL20.GL_BLEND);
		
		Gdx.gl.glEnable(GL20.GL_TEXTURE_2D);
		texture2.bind(1);
		texture3.bind(0);
		shader.begin();
		shader.setUniformMatrix("u_worldView", worldView);
		shader.setUniformi("u_texture", 1);
		shader.setUniformi("u_texture2", 0);
		
		// Negating the offset makes sin(x·60 - t) travel toward positive x as phase grows.
		shader.setUniformf("timedelta", -timedelta);

		quad.render(shader, GL20.GL_TRIANGLE_FAN);
		shader.end();
	}
	
}
