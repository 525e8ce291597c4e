/*
 * Sets up the app's canvas and picks its first real screen. On its first start, startApp creates
 * the MainCanvas and shows a SplashScreen. Each call to startApp then starts a thread whose run
 * calls chooseStartScreen. That method decides whether low-memory mode applies and either writes a
 * flat color scheme into many static widget fields or loads shared resources while a progress
 * animation runs. It then settles the language and theme type and routes to the options, mode
 * menu, about, share or home screen. resetLang rebuilds state that depends on the language.
 */
package app;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sama.framework.app.Application;
import sama.framework.app.GameScreen;
import sama.framework.app.MainCanvas;
import sama.framework.app.SaveData;

import unnamed.ActionBar;
import unnamed.CharPicker;
import unnamed.DateEditor;
import unnamed.Dialog;
import unnamed.FontMetrics;
import unnamed.GameOptions;
import unnamed.GfxUtils;
import unnamed.HeaderBar;
import unnamed.HorizontalPicker;
import unnamed.ItemListView;
import unnamed.Palette;
import unnamed.ProgressAnimator;
import unnamed.ResourceManager;
import unnamed.FormItem;
import unnamed.ScrollList;
import unnamed.SystemTheme;
import unnamed.TextPalette;
import unnamed.Theme;

public class QuranApp extends Application implements Runnable {
    /**
     * Created once, on the first pass of the loading loop in chooseStartScreen; the low-memory
     * path never creates it.
     */
    public static HeaderBar indexHeader;
    public static long progCode;
    /**
     * Set from options.isShowHints() in chooseStartScreen; when false with appType 2, the about
     * screen is shown.
     */
    public static boolean activate = false;
    /**
     * 1 forces language 1 and 2 forces language 0; only 0 keeps the saved language and can reach
     * OptionsScreen or ShareScreen.
     */
    public static int appType = 0;

    @Override
    public void startApp() {
        // Cleared on every start so chooseStartScreen decides low-memory mode again.
        hasLowMemory = false;
        if (appViewer == null) {
            appViewer = new MainCanvas();
            Display.getDisplay(this).setCurrent(appViewer);
            appViewer.setScreen(getFirstScreen());

        } else {
            // A resumed app shows the existing canvas with whatever screen it already holds.
            Display.getDisplay(this).setCurrent(appViewer);
        }

        // This runs on resumes too, so chooseStartScreen runs again and its result replaces the
        // current screen.
        new Thread(this).start();
    }

    public GameScreen getFirstScreen() {
        return new SplashScreen();
    }

    private GameScreen chooseStartScreen() {
        GameOptions options = GameOptions.getInstance();

        // Screens wider than 300 px force platform type 2 and display mode 0, so the low-memory
        // branch below is never taken on them.
        if (MainCanvas.screenWidth() > 300) {
            SaveData.platformType = 2;
            options.displayMode = 0;
        }

        if (options.displayMode == -1 || options.displayMode == 1) {
            hasLowMemory = true;
        }

        if (hasLowMemory) { // Flat color scheme used in low-memory mode
            SystemTheme.darkColor = 0x312804;
            SystemTheme.lightColor = 0xE5DAAE;
            SystemTheme.midColor = 0xCBB973;
            SystemTheme.greyColor = 0xAE9A4B;
            SystemTheme.blackColor = 0x000000;

            if (SaveData.platformType == 1) SystemTheme.fontSize = 30;
            else SystemTheme.fontSize = 40;

            SystemTheme.accentColor = 0xC9BA7D;
            SystemTheme.borderColor = 0xAE9A4B;

            SystemTheme.useCustomColors = true;

            // The bar background is a solid fill sized to the canvas width at this moment and the
            // current bar height.
            int barWidth = appViewer.getWidth();
            Image backImage = Image.createImage(barWidth, ActionBar.getBarHeight());
            Graphics graphics = backImage.getGraphics();
            graphics.setColor(0xCBB973);
            ActionBar.topLineColor = 0xAE9A4B;
            graphics.fillRect(0, 0, barWidth, ActionBar.getBarHeight());

            ActionBar.hasTopLine = true;
            ActionBar.hasShadow = false;
            ActionBar.setHighlightImageName("command_high-brown");
            ActionBar.setBackImage(backImage);
            ActionBar.fillColor = 0xEDE6CB;
            ActionBar.borderColor = 0xAE9A4B;
            ActionBar.textColor = 0x312804;
            ActionBar.showIcons = false;

            Palette.darkColor = 0x312804;
            Palette.accentColor = 0xC9BA7D;
            Palette.greyColor = 0xAE9A4B;
            Palette.lightColor = 0xE5DAAE;

            TextPalette.darkColor = 0x312804;
            FontMetrics.lightColor = 0xE5DAAE;
            FontMetrics.accentColor = 0xC9BA7D;
            FontMetrics.greyColor = 0xAE9A4B;
            GfxUtils.barColor = 0xCBB973;

            FormItem.borderWidth = 0;
            FormItem.textColor = 0x312804;
            FormItem.backgroundColor = 0xE5DAAE;
            FormItem.focusColor = 0xE5DAAE;
            FormItem.outlineColor = 0xAE9A4B;
            FormItem.lineHeight = 21;

            HorizontalPicker.selectionColor = 0x312804;

            DateEditor.highlightColor = 0xCBB973;
            CharPicker.highlightColor = 0xE5DAAE;
            CharPicker.focusColor = 0xE5DAAE;
            CharPicker.backgroundColor = 0xC9BA7D;
            CharPicker.selectedStyle = CharPicker.normalStyle = 0x312804;

            Dialog.titleColor = 0xCBB973;
            // Copies SystemTheme.greyColor, so it must stay after that field is set above.
            Dialog.dialogColor = SystemTheme.greyColor;
            Dialog.dialogBorderColor = 0x312804;

            ScrollList.markerColor = 0xE5DAAE;

            // Only the low-memory path turns this off; the other path leaves it as it was.
            SaveData.storeEnabled = false;

            ItemListView.highlightColor = 0xCBB973;
        } else {
            // Load the shared resources while the progress animation runs
            ProgressAnimator animator = new ProgressAnimator(2000, 1000);

            // The loop lasts as long as the animator, even after loading finishes; resources are
            // created only once, on the first pass where resourceManager is null.
            while (animator.running) {
                animator.update();
                ProgressAnimator.sleep(10);

                if (resourceManager == null) {
                    resourceManager = new ResourceManager();
                    indexHeader = new HeaderBar();
                }
            }
        }

        // appType 1 and 2 override the saved language. Only appType 0 with an unset language (-1)
        // goes to OptionsScreen, and it returns before the theme and display mode checks.
        if (appType == 1) {
            options.language = 1;
        } else if (appType == 2) {
            options.language = 0;
        } else if (options.language == -1) {
            Theme.setType(0);
            // Returning here skips the theme switch, the mode menu check and the hints flag below.
            return new unnamed.OptionsScreen(MainCanvas.getCurrentScreen());
        }

        // Languages outside 0..2 leave the theme type unchanged.
        if (options.language == 0) {
            Theme.setType(0);
        } else if (options.language == 1) {
            Theme.setType(1);
        } else if (options.language == 2) {
            Theme.setType(2);
        }

        // Display mode -1 goes to ModeMenuScreen ahead of the hint, about and share screens.
        if (options.displayMode == -1)
            return new ModeMenuScreen();

        activate = options.isShowHints();

        if (appType == 2 && !activate)
            return new AboutScreen(1);

        // For appType 0, ShareScreen is shown only when this call returns true; otherwise the home
        // screen follows.
        if (appType == 0 && SaveData.createIfMissing("m"))
            return new ShareScreen();

        // Reached when no earlier case returned a screen.
        return HomeScreenFactory.create();
    }

    @Override
    public void run() {
        // Running on the started thread keeps the color setup and the loading loop out of
        // startApp.
        appViewer.setScreen(chooseStartScreen());
    }

    /**
     * Clears cached home and index screens, reloads font metrics and resets the action bar
     * renderer. In low-memory mode it then picks the bar's text style: platform type 1 gets the
     * text style and any other type the secondary style. Outside low-memory mode the renderer
     * stays as reset.
     */
    public static void resetLang() {
        HomeScreenFactory.reset();
        IndexScreen.reset();
        FontMetrics.reload();
        ActionBar.resetRenderer();

        if (hasLowMemory) {
            if (SaveData.platformType == 1) {
                ActionBar.textRenderer = Theme.getTextStyle();
                return;
            }
            ActionBar.textRenderer = Theme.getSecondaryStyle();
        }
    }
}
