/*
 * Base descriptor for a single package fragment inside a module. Its name is the last segment of
 * fqName, it has no annotations and no source element, its parent is always the module, and
 * visitors receive it through visitPackageFragmentDescriptor.
 */
package app.packages

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.DeclarationDescriptorNonRootImpl
import kotlin.reflect.jvm.internal.impl.name.FqName

abstract class AbstractPackageFragment(
    module: ModuleDescriptor,
    private val fqName: FqName
) : DeclarationDescriptorNonRootImpl(module, AnnotationsImpl(emptyList()), fqName.shortNameOrSpecial(), SourceElement.NO_SOURCE),
    PackageFragmentDescriptor {
    // The containing declaration of a package fragment is always its module
    final override fun getContainingDeclaration(): ModuleDescriptor {
        // The cast holds because the constructor passes module to the superclass as the parent.
        return super.getContainingDeclaration() as ModuleDescriptor
    }

    /**
     * Double dispatch: it returns whatever the visitor's package-fragment method returns for the
     * caller's data.
     */
    final override fun <R : Any?, D : Any?> accept(visitor: DeclarationDescriptorVisitor<R, D>, data: D): R =
        visitor.visitPackageFragmentDescriptor(this, data)

    final override fun getFqName(): FqName {
        return fqName
    }

    override fun getSource(): SourceElement {
        return SourceElement.NO_SOURCE
    }

    /**
     * Built once at construction, so toString returns the same text for the object's whole life.
     */
    private val description = "package $fqName of $module"

    override fun toString() = description
}
