// Stand-in for the Compose runtime's @Composable marker. No Compose compiler plug-in runs here, so a composable
// function is a plain function called inside a stand-in Composition.
package androidx.compose.runtime

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(
    AnnotationTarget.FUNCTION,
    AnnotationTarget.TYPE,
    AnnotationTarget.TYPE_PARAMETER,
    AnnotationTarget.PROPERTY_GETTER
)
annotation class Composable
