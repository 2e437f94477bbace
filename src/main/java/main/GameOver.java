/*
 * Game over screen with state ID 2. It shows the score read from state 0, which must be an InGame,
 * and keeps the game-over music playing. Pressing Enter switches to state 1.
 */
package main;

import org.newdawn.slick.Color;
import org.newdawn.slick.GameContainer;
import org.newdawn.slick.Graphics;
import org.newdawn.slick.Input;
import org.newdawn.slick.SlickException;
import org.newdawn.slick.state.BasicGameState;
import org.newdawn.slick.state.StateBasedGame;

public class GameOver extends BasicGameState  {
    private MusicList music ;
    
    
    
    @Override
    public void init(GameContainer container, StateBasedGame game) throws SlickException {
         music= new MusicList();
    }

   

    @Override
    public void render(GameContainer container, StateBasedGame game, Graphics g) throws SlickException {
        g.setBackground(Color.blue);
        g.setColor(Color.white);
        g.drawString("GAME OVER", 350, 300);

        // The cast fails if state 0 is not an InGame.
        int score = ((InGame) game.getState(0)).score;
        g.drawString("YOUR SCORE : " + score, 350, 350);
        g.drawString("PRESS ENTER TO RESTART", 300, 450);
    }

    @Override
    public void update(GameContainer gc, StateBasedGame game, int delta) throws SlickException {
        // Restarts the track whenever it has stopped, so it loops for as long as this state is
        // active.
        if( !music.gameover.playing())
        {
            music.gameover.play();
        }
        if(gc.getInput().isKeyPressed(Input.KEY_ENTER))
            game.enterState(1);
    }

    @Override
    public int getID() {
        return 2;
    }
}
