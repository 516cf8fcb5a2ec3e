/*
 * Adds no members of its own; all behavior comes from AbstractOperator, and the class is final.
 */
package app.operators;

import reactive.AbstractOperator;

public final class ResourceOperator extends AbstractOperator {
}
