/*
 * Declares lookups that return kotlinx.serialization strategies for a class: contextual
 * serializers with optional type-argument serializers, polymorphic deserializers chosen by a base
 * serializer name, and default serializers, plus registering a module collector.
 */
package app.serializers

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.SerializersModuleCollector

sealed class SerializersModuleBuilder {
    abstract fun registerModule(module: SerializersModuleCollector)

    abstract fun getContextual(type: KClass<*>, typeArgs: List<KSerializer<*>> = emptyList()): KSerializer<*>

    abstract fun getPolymorphic(type: KClass<*>, baseSerializerName: String): DeserializationStrategy<*>

    abstract fun getDefaultSerializer(type: KClass<*>, jsonAdapter: Any): SerializationStrategy<*>
}
