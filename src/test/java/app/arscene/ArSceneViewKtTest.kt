package app.arscene

import com.google.android.filament.IndirectLight
import com.google.ar.core.Config
import com.google.ar.core.Config.LightEstimationMode.DISABLED
import com.google.ar.core.Config.LightEstimationMode.ENVIRONMENTAL_HDR
import com.google.ar.sceneform.ArSceneView
import lighting.LightEstimate
import lighting.LightEstimationConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rendering.LightProbe

@RunWith(RobolectricTestRunner::class)
class ArSceneViewKtTest {
    /**
     * JUnit makes a new view per test; FilamentHolder's engine and lights are shared across tests.
     */
    private val view = ArSceneView(RuntimeEnvironment.getApplication())
    private val renderer = view.renderer!!
    private val lights = FilamentHolder.lightManager

    private fun probe() = LightProbe(IndirectLight())

    /**
     * A probe counts as destroyed once the shared engine stops validating its light.
     */
    private fun isDestroyed(probe: LightProbe?) = !FilamentHolder.engine.isValidIndirectLight(probe!!.indirectLight)

    @Test
    fun disablingEstimationReconfiguresTheSessionDimsTheMainLightAndClearsTheEstimate() {
        val config = Config()
        view.sessionConfig = config
        view.l = 1
        view.lightProbe = probe()
        view.applyLightEstimate(LightEstimate(probe(), 2))

        // Disabling writes the mode into the session config and applies that config.
        view.lightEstimationConfig = LightEstimationConfig(DISABLED)

        assertEquals(DISABLED, config.lightEstimationMode)
        assertSame(config, view.appliedSessionConfig)
        // With estimation off, the light set by l goes back to 5000.
        assertEquals(5000f, lights.getIntensity(lights.getInstance(1)))
        assertNull(view.F)
        assertSame(view.k, renderer.m())
        assertEquals(1, renderer.q())
        assertEquals(LightEstimationConfig(DISABLED), view.lightEstimationConfig)
    }

    @Test
    fun sessionIsReconfiguredOnlyForAChangedModeAndAnEqualConfigDoesNothing() {
        view.l = 3
        view.lightEstimationConfig = LightEstimationConfig(ENVIRONMENTAL_HDR)
        // ENVIRONMENTAL_HDR raises that light to 100000.
        assertEquals(100000f, lights.getIntensity(3))

        // Lowered by hand, so the equal config below can be seen to change nothing.
        lights.setIntensity(3, 1f)
        view.sessionConfig = Config()
        view.lightEstimationConfig = LightEstimationConfig(ENVIRONMENTAL_HDR)
        assertEquals(1f, lights.getIntensity(3))

        // The session already has DISABLED, so it is not reconfigured, yet the light still resets
        // to 5000.
        view.sessionConfig = Config().apply { lightEstimationMode = DISABLED }
        view.lightEstimationConfig = LightEstimationConfig(DISABLED)
        assertNull(view.appliedSessionConfig)
        assertEquals(5000f, lights.getIntensity(3))
    }

    @Test
    fun estimatesReplaceEachOtherAndNullRestoresTheViewsOwnLights() {
        val own = probe()
        view.lightProbe = own
        view.l = 4
        assertSame(own, renderer.m())

        val first = LightEstimate(probe(), 5)
        lights.setIntensity(5, 1f)
        // The first estimate's probe and light replace the view's own in the renderer.
        view.applyLightEstimate(first)
        assertSame(first.lightProbe, renderer.m())
        assertEquals(5, renderer.q())

        // The second estimate re-uses the first one's probe, so only the first light is destroyed.
        val second = LightEstimate(first.lightProbe, 6)
        lights.setIntensity(6, 1f)
        // Replacing an estimate removes the previous estimate's light component.
        view.applyLightEstimate(second)
        assertFalse(isDestroyed(first.lightProbe))
        assertFalse(lights.hasComponent(5))
        assertEquals(6, renderer.q())

        // Null destroys the last estimate's probe and light, then puts back the view's own probe
        // and light 4.
        view.applyLightEstimate(null)
        assertTrue(isDestroyed(second.lightProbe))
        assertFalse(lights.hasComponent(6))
        assertSame(own, renderer.m())
        assertEquals(4, renderer.q())
        // The view's own probe survives every replacement.
        assertFalse(isDestroyed(own))
        assertNull(view.F)
    }
}
