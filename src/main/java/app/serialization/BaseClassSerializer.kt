/*
 * Describes values whose concrete type is a subclass of a base class as a two-element descriptor:
 * a "type" string and a contextual "value" whose name embeds the base class's simple name. The
 * descriptor is built once, on the first read of descriptor, and carries whatever annotations the
 * secondary constructor stored.
 */
package app.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlin.jvm.internal.ClassReference
import kotlin.reflect.KClass

/**
 * Polymorphic serializer for subclasses of [baseClass]; its descriptor is built lazily.
 */
public class BaseClassSerializer(public val baseClass: KClass<*>) : PolymorphicSerializerBase<Any>() {
    /**
     * Stays empty when only the primary constructor runs; the secondary constructor replaces it
     * before the descriptor can be read.
     */
    private var classAnnotations: List<Annotation> = emptyList()

    public constructor(baseClass: ClassReference, classAnnotations: Array<Annotation>) : this(baseClass) {
        this.classAnnotations = classAnnotations.asList()
    }

    override fun toString(): String = "kotlinx.serialization.PolymorphicSerializer(baseClass: $baseClass)"

    @OptIn(InternalSerializationApi::class)
    private val descriptorLazy: Lazy<SerialDescriptor> = lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN) {
            element("type", String.serializer().descriptor)
            element(
                "value",
                buildSerialDescriptor("kotlinx.serialization.Polymorphic<${baseClass.simpleName}>", SerialKind.CONTEXTUAL)
            )
            annotations = classAnnotations
        }
    }

    override val descriptor: SerialDescriptor by descriptorLazy
}
