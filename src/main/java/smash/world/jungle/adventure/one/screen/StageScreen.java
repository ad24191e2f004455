/*
 * Keeps a stack of StackStage layers and a parallel stack of displaced input processors. pushStage
 * and popStage must be paired, so each stage that took input hands back the processor it replaced.
 * render draws from the topmost opaque stage upward, and the same range acts, top first.
 * createStage and createDialog build stages by reflection and link them to this screen, but they
 * do not push them.
 */
package smash.world.jungle.adventure.one.screen;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Screen;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Stack;

import smash.world.jungle.adventure.one.resource.WorldMapStage;
import smash.world.jungle.adventure.one.stage.DialogStage;
import smash.world.jungle.adventure.one.stage.StackStage;

public abstract class StageScreen implements Screen
{
    protected Stack<StackStage> stages;
    // index of the topmost opaque stage, -1 if none; stages from here up are drawn
    private int opaqueIndex;
    /**
     * Holds the processor that was active before each input-handling stage was pushed, in push
     * order.
     */
    private Stack<InputProcessor> inputStack;
    
    public StageScreen() {
        this.stages = new Stack<StackStage>();
        this.opaqueIndex = -1;
        this.inputStack = new Stack<InputProcessor>();
    }
    
    public final DialogStage createDialog(final Class<?> clazz, final Vector2 position) {
        try {
            // The class needs a public constructor taking a Vector2. Any reflection failure
            // becomes a RuntimeException naming the class.
            final DialogStage dialogStage = (DialogStage)clazz.getConstructor(Vector2.class).newInstance(position);
            dialogStage.setScreen(this);
            return dialogStage;
        }
        catch (InvocationTargetException ex) {
            throw new RuntimeException("can not create Stage instance:  " + clazz.toString());
        }
        catch (NoSuchMethodException ex2) {
            throw new RuntimeException("can not create Stage instance:  " + clazz.toString());
        }
        catch (InstantiationException ex3) {
            throw new RuntimeException("can not create Stage instance:  " + clazz.toString());
        }
        catch (IllegalAccessException ex4) {
            throw new RuntimeException("can not create Stage instance:  " + clazz.toString());
        }
    }
    
    public final StackStage createStage(final Class<?> clazz) {
        try {
            // Class.newInstance needs a public no-argument constructor, and it rethrows exceptions
            // from that constructor unwrapped.
            final StackStage stackStage = (StackStage) clazz.newInstance();
            stackStage.setScreen(this);
            return stackStage;
        }
        catch (InstantiationException ex) {
            throw new RuntimeException("can not create Stage instance:  " + clazz.toString());
        }
        catch (IllegalAccessException ex2) {
            throw new RuntimeException("can not create Stage instance:  " + clazz.toString());
        }
    }
    
    @Override
    public final void render(final float delta) {
        if (this.opaqueIndex != -1) {
            // Drawing goes bottom to top so upper stages cover lower ones. Example: [board, menu
            // (opaque), dialog (transparent)] gives opaqueIndex 1, so menu and dialog are drawn
            // and board is not.
            for (int i = this.opaqueIndex; i < this.stages.size(); ++i) {
                final StackStage stage = this.stages.get(i);
                stage.draw();
            }
        }
        // The top stage acts first, then the rest downward to opaqueIndex. With no opaque stage
        // the lower bound is index 0, so every stacked stage acts.
        if (!this.stages.empty()) {
            final StackStage stackStage = this.stages.peek();
            stackStage.act(delta);
        }
        // The loop starts at size minus 2 because the top stage has already acted.
        for (int k = this.stages.size() - 2; k >= Math.max(this.opaqueIndex, 0); --k) {
            final StackStage stage = this.stages.get(k);
            stage.act(delta);
        }
    }
    
    public final void pushStage(final StackStage stage) {
        this.stages.push(stage);
        stage.showMe();
        if (stage.hasInputHandler()) {
            // The current processor is saved so popStage can give it back when this stage leaves.
            this.inputStack.push(Gdx.input.getInputProcessor());
            Gdx.input.setInputProcessor(stage);
        }
        if (!stage.isTransparent()) {
            // The new opaque stage becomes the lower bound for drawing, and only the stage
            // directly below it is told beHidden.
            this.opaqueIndex = this.stages.size() - 1;
            if (this.opaqueIndex - 1 >= 0) {
                final StackStage stackStage = this.stages.get(this.opaqueIndex - 1);
                stackStage.beHidden();
            }
        }
    }
    
    @Override
    public void pause() {
        // Only WorldMapStage instances are disposed on pause, while resume calls restore on every
        // stacked stage.
        for (final Stage stage : this.stages) {
            if (stage instanceof WorldMapStage) {
                ((WorldMapStage)stage).dispose();
            }
        }
    }
    
    @Override
    public void resume() {
        final Iterator<StackStage> iterator = this.stages.iterator();
        while (iterator.hasNext()) {
            iterator.next().restore();
        }
    }
    
    public final void popStage() {
        // Popping an empty stack throws EmptyStackException.
        final StackStage stackStage = this.stages.pop();
        stackStage.beHidden();
        if (stackStage.hasInputHandler()) {
            Gdx.input.setInputProcessor(this.inputStack.pop());
        }
        // Only managed stages are disposed when popped, and the others stay usable by whoever
        // holds them.
        if (stackStage.isManaged()) {
            stackStage.dispose();
        }
        // Only removing an opaque stage can change the bound. The scan then takes the highest
        // remaining opaque stage, or -1 if none is left. Example: popping menu from [board
        // (opaque), menu (opaque)] gives opaqueIndex 0.
        if (!stackStage.isTransparent()) {
            this.opaqueIndex = -1;
            for (int i = this.stages.size() - 1; i >= 0 && this.opaqueIndex == -1; --i) {
                final StackStage stage = this.stages.get(i);
                if (!stage.isTransparent()) {
                    this.opaqueIndex = i;
                }
            }
        }
        if (!this.stages.empty()) {
            // The stage that is now on top is shown again.
            this.stages.peek().showMe();
        }
    }
    
    public final StackStage peekStage() {
        return this.stages.empty() ? null : this.stages.peek();
    }
    
    public final InputProcessor peekInput() {
        // This throws EmptyStackException when no input-handling stage is currently pushed.
        return this.inputStack.peek();
    }
}
