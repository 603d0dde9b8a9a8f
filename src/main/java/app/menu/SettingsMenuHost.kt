/*
 * Hosts the settings menu drawn over the game screen, together with the app's language state.
 * SettingsMenu keeps three remembered states: whether the sheet is still shown, a closed flag
 * handed to the click handler, and which picker, if any, replaces the menu sheet. A tap on the
 * dimmed backdrop acts on the picker state while a picker is open, and on the shown state
 * otherwise. When shown goes false, an effect restores it, clears the picker and calls onClose.
 * The difficulty and theme pickers apply a pick and leave the menu sheet. The language dialog goes
 * through applyLanguage, which sets both the platform locale and languageState.
 */
package app.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.bootstrap.UnaryActions
import app.game.GameActionHandler
import app.store.StoreViewModel
import app.theme.ThemeStyle
import app.themescreen.ThemeViewModel
import menu.Difficulty
import org.koin.core.context.GlobalContext
import plus.yeti.watersort.android.R
import settings.Language

/** The app's language tag ("" for the system's); the game screen keys its texts on it so they change with it. */
val appLanguage: State<String> get() = languageState

/**
 * Starts from the application locales read through a_2 when the file's class loads; after that,
 * applyLanguage keeps it in step.
 */
private val languageState = mutableStateOf(androidx.appcompat.app.a_2.applicationLocales)

/**
 * The value kept in SettingsMenu's picker state to choose which picker replaces the menu sheet;
 * null selects the menu sheet itself.
 */
private enum class Picker { Difficulty, Theme, Language }

/**
 * Reads the resource anew on every call through the global context holder; checkNotNull throws
 * IllegalStateException if no context is set yet.
 */
private fun text(id: Int): String = checkNotNull(appcontext.AppContextHolder.context).resources.getString(id)

/**
 * The settings menu over the game screen: the menu sheet, and the difficulty, theme and language
 * pickers it opens. [onClose] is called when the menu closes itself (close, a purchase, "our
 * games", a tap outside). Pass the screen's own [themeViewModel] so a theme pick recolours it.
 */
@Composable
fun SettingsMenu(
    visible: Boolean,
    onClose: () -> Unit,
    themeViewModel: ThemeViewModel = remember { GlobalContext.get().get<ThemeViewModel>() },
    storeViewModel: StoreViewModel = remember { GlobalContext.get().get<StoreViewModel>() },
) {
    // Returning before any remember means the remembered states below leave the composition while
    // the menu is hidden, so they start fresh each time it is shown again.
    if (!visible) return
    // Going false is what closes the menu; the effect below turns it back to true and reports the
    // close.
    val shown = remember { mutableStateOf(true) }
    val closed = remember { mutableStateOf(false) }
    // Typed Any? because the pickers and GameActionHandler take it as MutableState<Any?>; it holds
    // a Picker or null.
    val picker = remember { mutableStateOf<Any?>(null) }
    // Keyed on Unit, so the menu items are rebuilt from the app settings once each time the menu
    // enters composition.
    LaunchedEffect(Unit) { storeViewModel.menuItems.value = gd.menuItems(storeViewModel.appSettings) }
    // Keyed on shown, so it runs again on every change. On false it restores shown and clears the
    // picker before calling onClose, which leaves the state ready in case the menu stays composed.
    LaunchedEffect(shown.value) {
        if (!shown.value) {
            shown.value = true
            picker.value = null
            onClose()
        }
    }
    val items by storeViewModel.menuItems.collectAsState()
    // Remembered per store view model, so the handler keeps the same shown and closed state
    // objects across recompositions.
    val handler = remember(storeViewModel) { MenuClickHandler(storeViewModel, shown, closed) }
    // Keyed on the language tag, so a language change discards and rebuilds everything inside, and
    // every text() call reads its string again.
    key(languageState.value) {
        // The backdrop is black at 0x99 alpha (153 of 255, about 60%), with no click indication.
        // One tap backs out one level: a ResetStateAction runs on the picker state while a picker
        // is open, and on shown otherwise.
        Box(
            Modifier.fillMaxSize().background(Color(0x99000000)).clickable(
                remember { MutableInteractionSource() }, null
            ) { if (picker.value != null) ResetStateAction(picker, 2).invoke() else ResetStateAction(shown, 0).invoke() },
            contentAlignment = Alignment.Center,
        ) {
            // The empty click handler consumes taps on the menu content, so they never reach the
            // backdrop's handler behind it.
            Column(
                Modifier.padding(24.dp).clickable(remember { MutableInteractionSource() }, null) {},
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Any value that is not a Picker, null included, shows the menu sheet with its
                // three picker buttons.
                when (picker.value) {
                    Picker.Difficulty -> DifficultyPicker(storeViewModel, picker)
                    Picker.Theme -> ThemePicker(themeViewModel, picker)
                    Picker.Language -> LanguageDialog(picker)
                    else -> {
                        // Draws the collected menu items; their taps go through the remembered
                        // MenuClickHandler.
                        MenuComposable(items, handler, 1).invoke(currentComposer, 0)
                        Spacer(Modifier.size(12.dp))
                        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            // Each button only sets the picker state; the sheet is replaced by
                            // that picker on the next recomposition.
                            PickerButton(R.string.difficulty) { picker.value = Picker.Difficulty }
                            PickerButton(R.string.theme) { picker.value = Picker.Theme }
                            PickerButton(R.string.language) { picker.value = Picker.Language }
                        }
                    }
                }
            }
        }
    }
}

/** The button that opens the settings menu (three bars). */
@Composable
fun MenuButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Background and border share the same 12dp rounded shape, so the 2dp border follows the
    // filled corners. Clickable comes after size, so the whole 48dp box takes the tap.
    Box(
        modifier.size(48.dp).background(MaterialTheme.colorScheme.secondaryContainer, RoundedCornerShape(12.dp))
            .border(2.dp, MaterialTheme.colorScheme.tertiary, RoundedCornerShape(12.dp)).clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The settings string doubles as the icon's content description for accessibility
        // services.
        Icon(BARS, text(R.string.settings), Modifier.size(28.dp), tint = MaterialTheme.colorScheme.onTertiary)
    }
}

@Composable
private fun PickerButton(title: Int, onClick: () -> Unit) {
    Button(onClick) { Text(text(title)) }
}

@Composable
private fun PickerCard(title: Int, content: @Composable () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // Padding comes before verticalScroll, so the 14dp inset stays fixed while a long list, such
    // as the nine themes, scrolls inside the card.
    Column(
        Modifier.border(2.dp, colors.tertiary, MaterialTheme.shapes.extraLarge)
            .background(colors.secondaryContainer, MaterialTheme.shapes.extraLarge).padding(14.dp)
            .verticalScroll(rememberScrollState()),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(text(title), Modifier.padding(8.dp, 0.dp, 8.dp, 5.dp), color = colors.onSecondaryContainer, fontSize = 24.sp)
        content()
    }
}

@Composable
private fun PickerRow(label: String, selected: Boolean, swatch: Color? = null, onClick: () -> Unit) {
    val colors = MaterialTheme.colorScheme
    // Clickable sits after the background and border but before the inner 8dp padding, so the tap
    // area covers that padding while the 2dp outer vertical gap between rows stays inert.
    // Unselected rows draw the fill and border transparent.
    Row(
        Modifier.padding(0.dp, 2.dp).background(if (selected) colors.onSecondary else Color.Transparent, MaterialTheme.shapes.small)
            .border(2.dp, if (selected) colors.tertiary else Color.Transparent, MaterialTheme.shapes.small)
            .clickable(onClick = onClick).padding(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Of the pickers here, only ThemePicker passes a swatch; difficulty rows show text alone.
        if (swatch != null) {
            Box(Modifier.size(28.dp).background(swatch, MaterialTheme.shapes.small))
            Spacer(Modifier.width(10.dp))
        }
        Text(label, color = if (selected) colors.secondary else colors.onSecondaryContainer, fontSize = 22.sp)
    }
}

/** Easy, Normal, Hard, Extreme: a pick goes through the game's difficulty action and closes the picker. */
@Composable
private fun DifficultyPicker(storeViewModel: StoreViewModel, picker: MutableState<Any?>) {
    // Collected so the highlighted row follows the saved difficulty whenever it changes.
    val current by storeViewModel.appSettings.difficultyState.collectAsState()
    // Remembered per store view model. The handler receives picker, so the pick itself closes the
    // picker, whereas ThemePicker clears picker in its own row callback.
    val pick = remember(storeViewModel) { GameActionHandler(4, picker, storeViewModel) }
    PickerCard(R.string.difficulty) {
        // Rows follow the enum's declaration order. The when is exhaustive, so a new Difficulty
        // entry does not compile until it is given a label.
        for (difficulty in Difficulty.entries) {
            val label = when (difficulty) {
                Difficulty.Easy -> R.string.difficulty_easy
                Difficulty.Normal -> R.string.difficulty_normal
                Difficulty.Hard -> R.string.difficulty_hard
                Difficulty.Extreme -> R.string.difficulty_extreme
            }
            PickerRow(text(label), difficulty == current) { pick.invoke(difficulty) }
        }
    }
}

/** The nine styles: a pick is logged, saved and shown, and closes the picker. */
@Composable
private fun ThemePicker(themeViewModel: ThemeViewModel, picker: MutableState<Any?>) {
    val current by themeViewModel.selectedStyle.collectAsState()
    val pick = remember(themeViewModel) { UnaryActions(themeViewModel, 9) }
    PickerCard(R.string.theme) {
        // As with difficulties, the exhaustive when forces each new ThemeStyle entry to get a
        // label before it compiles.
        for (style in ThemeStyle.entries) {
            val label = when (style) {
                ThemeStyle.Roses -> R.string.theme_roses
                ThemeStyle.Bike -> R.string.theme_bike
                ThemeStyle.CityColumns -> R.string.theme_city_columns
                ThemeStyle.ManUmbrella -> R.string.theme_man_umbrella
                ThemeStyle.Gekko -> R.string.theme_gekko
                ThemeStyle.Wood -> R.string.theme_wood
                ThemeStyle.Cranberries -> R.string.theme_cranberries
                ThemeStyle.Toys -> R.string.theme_toys
                ThemeStyle.Black -> R.string.theme_black
            }
            // The swatch is the style's top colour, an ARGB Long with alpha in the high byte. For
            // example, Roses 0xFF5B1A2E gives an opaque colour.
            PickerRow(text(label), style == current, Color(style.top)) {
                // The style is applied first, then the picker is cleared, so the card closes only
                // after the pick has been handed on.
                pick.invoke(style)
                picker.value = null
            }
        }
    }
}

/** The language dialog: a tap selects, confirm applies the language as the app's locale. */
@Composable
private fun LanguageDialog(picker: MutableState<Any?>) {
    // The initial selection is the saved tag. An empty tag means the system's language, so the
    // device's default language is used instead.
    val selected = remember { mutableStateOf(Language.fromTag(languageState.value.ifEmpty { java.util.Locale.getDefault().language })) }
    // Remembered once, so ChoiceListContent receives the same lambda on every recomposition; it
    // captures the picker state object for the dialog's lifetime.
    val onSelected: (Language) -> Unit = remember {
        { language ->
            applyLanguage(language)
            picker.value = null
        }
    }
    ChoiceListContent(onSelected, selected, 1).invoke(currentComposer, 0)
}

/** Applies [language] as the app's locale: texts read afterwards are in it, and composed texts change. */
fun applyLanguage(language: Language) {
    // The platform locale is set before languageState changes. The state change then re-keys
    // SettingsMenu and recomposes GameScreen, which reads appLanguage, so their texts are fetched
    // in the new language.
    androidx.appcompat.app.a_2.setApplicationLocales(language.tag)
    languageState.value = language.tag
}

/**
 * Three bars, each 18 units wide and 2.5 tall, with 3.25 units between them. They span 5 to 19
 * vertically and 3 to 21 horizontally, so they are centred in the 24-unit viewport. The white fill
 * is recoloured by the Icon's tint.
 */
private val BARS: ImageVector = ImageVector.Builder("menu", 24.dp, 24.dp, 24f, 24f).path(fill = SolidColor(Color.White)) {
    moveTo(3f, 5f); lineTo(21f, 5f); lineTo(21f, 7.5f); lineTo(3f, 7.5f); close()
    moveTo(3f, 10.75f); lineTo(21f, 10.75f); lineTo(21f, 13.25f); lineTo(3f, 13.25f); close()
    moveTo(3f, 16.5f); lineTo(21f, 16.5f); lineTo(21f, 19f); lineTo(3f, 19f); close()
}.build()
