package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import app.themescreen.ThemeViewModel;
import features.ViewModelDefinitionB;
import game2.GameViewModel;

/** The game screen, called with an explicit composer and its changed flags. */
public final class GameScreens {
    public static void render(Modifier modifier, GameViewModel viewModel, ViewModelDefinitionB panelViewModel,
                              ThemeViewModel themeViewModel, Composer composer, int changed) {
        // Passes every argument through unchanged. The composer must be the one of the running
        // composition.
        GameScreenKt.GameScreen(modifier, viewModel, panelViewModel, themeViewModel, composer, changed);
    }
}
