/*
 * Starts the real MainActivity under Robolectric and checks its Compose scene through the
 * semantics tree. The first screen should show its labels and flasks, two taps should pour water,
 * finishing a level should move to the next one, and the store should open and close. start builds
 * the activity and finds its single GameViewModel. settle alternates draining the main looper with
 * rendering frames on a clock the test advances itself. nodes flattens every semantics owner's
 * unmerged tree, and tap presses and releases at a node's centre and then settles.
 */
package app.screens

import android.os.Looper
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import game2.GameViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import plus.yeti.watersort.android.MainActivity

@OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
@RunWith(RobolectricTestRunner::class)
class FirstScreenTest {
    /**
     * Frame time in nanoseconds, shared by every settle call in a test. It only grows, so each
     * render gets a later time than the previous one.
     */
    private var time = 0L

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Twenty rounds of 50 ms give one second of frame time. Each round first runs posted
     * main-looper work, so state changes reach the composition before the frame is drawn.
     */
    private fun ImageComposeScene.settle() = repeat(20) {
        shadowOf(Looper.getMainLooper()).idle()
        time += 50_000_000L
        render(time)
    }

    private fun ImageComposeScene.nodes(): List<SemanticsNode> {
        // Depth-first, with the parent before its children. Unmerged nodes are used so that each
        // text and click action stays on its own node.
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        return semanticsOwners.flatMap { walk(it.unmergedRootSemanticsNode) }
    }

    private fun ImageComposeScene.tap(node: SemanticsNode) {
        // boundsInRoot uses scene pixels, the same space sendPointerEvent takes, so the press
        // lands inside the node.
        val at: Offset = node.boundsInRoot.center
        sendPointerEvent(PointerEventType.Press, at)
        sendPointerEvent(PointerEventType.Release, at)
        // Settling after the release lets the click's posted work and the recomposition finish
        // before the caller checks anything.
        settle()
    }

    private fun start(): Pair<ImageComposeScene, GameViewModel> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The !! fails the test if setup left the activity without a scene.
        val scene = activity.scene!!
        scene.settle()
        // single() fails unless the activity's ViewModelStore holds exactly one GameViewModel.
        val viewModel = activity.viewModelStore.keys().map { activity.viewModelStore[it] }.filterIsInstance<GameViewModel>().single()
        return scene to viewModel
    }

    @Test
    fun firstScreenShowsTheLevelTheButtonsWithTheirWordsAndTheFlasks() {
        val (scene, viewModel) = start()
        val nodes = scene.nodes()
        // Gathers the text of every node, and the list also serves as the failure message below.
        val texts = nodes.flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        assertTrue(texts.toString(), "Level ${viewModel.state.value.game.level}" in texts)
        assertTrue(texts.toString(), "Store" in texts && "Restart" in texts)
        val undo = viewModel.state.value.buttons.filterIsInstance<game2.Undo>().single()
        // The undo button shows its remaining count as plain text.
        assertTrue(texts.toString(), "${undo.remaining}" in texts)
        // Clickable nodes without a flask tag count as buttons, and at least five are required.
        val buttons = nodes.filter { SemanticsActions.OnClick in it.config && it.config.getOrElseNullable(SemanticsProperties.TestTag) { null }?.startsWith("flask") != true }
        assertTrue("buttons: ${buttons.size}", buttons.size >= 5)
        val flasks = nodes.filter { it.config.getOrElseNullable(SemanticsProperties.TestTag) { null }?.startsWith("flask") == true }
        // There must be one flask-tagged node for each flask in the game.
        assertEquals(viewModel.state.value.game.flasks.size, flasks.size)
    }

    @Test
    fun tappingTwoFlasksPours() {
        val (scene, viewModel) = start()
        val flasks = viewModel.state.value.game.flasks
        // Takes the first non-empty flask as the source and the first empty one as the target, so
        // the pour cannot be refused because of colour or capacity.
        val source = flasks.indexOfFirst { it.water.isNotEmpty() }
        val target = flasks.indexOfFirst { it.water.isEmpty() }
        // Searches the tree again on every call, so it always reflects the screen after the latest
        // tap.
        fun node(index: Int) = scene.nodes().first { it.config.getOrElseNullable(SemanticsProperties.TestTag) { null } == "flask$index" }
        scene.tap(node(source))
        assertEquals(flasks[source].id, viewModel.state.value.selectedFlaskId)
        scene.tap(node(target))
        val after = viewModel.state.value.game.flasks
        // The source's top colour, its last element, becomes the bottom, the first element, of the
        // empty target.
        assertEquals(flasks[source].water.last(), after[target].water.first())
        assertTrue(after[source].water.size < flasks[source].water.size)
    }

    @Test
    fun finishingALevelByTapsMovesOnToTheNextOne() {
        val (scene, viewModel) = start()
        // Pouring a's three 0s into b (one 0, capacity 4) leaves b with four 0s while c already
        // holds four 1s, so that single move wins.
        val flasks = listOf(game2.Flask(listOf(0, 0, 0), 4, "a"), game2.Flask(listOf(0), 4, "b"), game2.Flask(listOf(1, 1, 1, 1), 4, "c"))
        // withFlasks puts these flasks on the current game, and settle draws them before any tap.
        viewModel.state.value = viewModel.state.value.copy(game = game.Game.withFlasks(viewModel.state.value.game, flasks))
        scene.settle()
        fun node(index: Int) = scene.nodes().first { it.config.getOrElseNullable(SemanticsProperties.TestTag) { null } == "flask$index" }
        scene.tap(node(0))
        scene.tap(node(1))
        // Moves the looper clock three seconds so the delayed win handling and the level change
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        scene.settle()
        assertEquals(2, viewModel.state.value.game.level)
        assertTrue(scene.nodes().any { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Level 2" } })
    }

    @Test
    fun theStoreOpensOnItsButtonAndCloses() {
        val (scene, _) = start()
        fun texts(scene: ImageComposeScene) = scene.nodes().flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
        // The clickable node nearest above (or around) the word: a top-bar button's word sits under its icon.
        fun button(scene: ImageComposeScene, word: String): SemanticsNode {
            val label = scene.nodes().first { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == word } }.boundsInRoot
            // Keeps clickable nodes whose horizontal span covers the label's centre and whose top
            // is at or above the label, then picks the lowest one, which is the button around or
            // directly above the word.
            return scene.nodes().filter { SemanticsActions.OnClick in it.config && label.center.x in it.boundsInRoot.left..it.boundsInRoot.right && it.boundsInRoot.top <= label.top }
                .maxBy { it.boundsInRoot.top }
        }
        scene.tap(button(scene, "Store"))
        // The text Restore purchases is on the store screen, so finding it means the store is
        // open.
        assertTrue(texts(scene).toString(), "Restore purchases" in texts(scene))
        scene.tap(button(scene, "Close"))
        assertTrue("Restore purchases" !in texts(scene))
    }
}
