/*
 * Affine 2D transform stored as scale, shear and translate terms plus a bit-mask state (TRANSLATE
 * 1, SCALE 2, SHEAR 4) naming which terms are non-trivial, so invert, translate and rotate can
 * pick a cheaper formula per case. Every change to the terms must leave state consistent: the
 * array constructor and the general rotation recompute it with updateState, while translate and
 * the quarter- and half-turn paths adjust the bits directly. rotate brackets its matrix change
 * between translate(anchor) and translate(-anchor), so the rotation is about the anchor point.
 */
package javax.microedition.support;

/**
 * A 3x3 affine transform.
 */
public final class Transform {
    /**
     * A point maps as x' = scaleX*x + shearX*y + translateX and y' = shearY*x + scaleY*y +
     * translateY.
     */
    double scaleX, scaleY, translateX, translateY, shearX, shearY; 
    /**
     * invert and translate choose their formula from this mask alone, so it must match the terms;
     * a stale mask yields wrong results.
     */
    transient int state;
    
    /**
     * Creates an identity transform.
     */
    public Transform() {
        // The other terms default to 0 and state and depth to 0, which is IDENTITY.
        this.scaleY = 1.0;
        this.scaleX = 1.0;
    }

    /**
     * Constructs a new transform with the provided matrix values.
     */
    private Transform(double mxx, double mxy, double myx, double myy, 
            double mtx, double mty, int state) {
        // mxy goes into shearY and myx into shearX, the same order copyTo writes: scaleX, shearY,
        // shearX, scaleY.
        this.scaleX = mxx;
        this.shearY = mxy;
        this.shearX = myx;
        this.scaleY = myy;
        this.translateX = mtx;
        this.translateY = mty;
        // The state is taken as given, not recomputed, so each caller must pass the state the new
        // terms really have.
        this.state = state;
        // -1 is the depth updateState gives any matrix with scale or shear.
        this.depth = -1;
    }

    /**
     * Copies the matrix values into the array: scaleX, shearY, shearX, scaleY
     * and, if the array has more than five elements, translateX and translateY.
     * @param transform array to receive values, at least four elements long
     */
    public final void copyTo(double[] transform) {
        transform[0] = scaleX;
        transform[1] = shearY;
        transform[2] = shearX;
        transform[3] = scaleY;
        // An array of six or more also receives the translation; a four- or five-element array
        // gets only the 2x2 part.
        if (transform.length > 5) {
            transform[4] = translateX;
            transform[5] = translateY;
        }
    }

    /**
     * Set the values of this transform from the matrix.
     * @param transform matrix from which to set the transform
     */
    public Transform(float[] transform) {
        this.scaleX = transform[0];
        this.shearY = transform[1];
        this.shearX = transform[2];
        this.scaleY = transform[3];
        // With fewer than six elements the translation stays 0.
        if (transform.length > 5) {
            this.translateX  = transform[4];
            this.translateY  = transform[5];
        }
        // The array may hold any values, so the state bits are derived from the terms rather than
        // assumed.
        updateState();
    }

    /**
     * find the inverse of the transform
     * @return a new transform that is the inverse of this
     * @throws SingularTransformException if the determinant is zero
     */
    public final Transform invert() throws SingularTransformException {
        Transform result;
        // Each case inverts only the terms its state bits mark; a value outside the eight bit
        // combinations reaches throwMissingCase.
        switch (this.state) {
            case IDENTITY: {
                result = new Transform();
                break;
            }
            case TRANSLATE: {
                // Undoing a move by (3, 4) is a move by (-3, -4).
                result = new Transform(1, 0, 0, 1, -this.translateX,
                        -this.translateY, TRANSLATE);
                break;
            }
            case SCALE: {
                if (this.scaleX == 0.0 || this.scaleY == 0.0) {
                    throw new SingularTransformException("Determinant is 0");
                }
                // Scales of 2 and 4 invert to 0.5 and 0.25.
                result = new Transform(1.0 / this.scaleX, 0, 0, 1.0 / this.scaleY,
                        0, 0, SCALE);
                break;
            }
            case SCALE | TRANSLATE: {
                if (this.scaleX == 0.0 || this.scaleY == 0.0) {
                    throw new SingularTransformException("Determinant is 0");
                }
                // From x' = sx*x + tx, x = x'/sx - tx/sx; for sx = 2, tx = 6 that gives scale 0.5
                // and translation -3.
                result = new Transform(1.0 / this.scaleX, 0,
                        0, 1.0 / this.scaleY,
                        -this.translateX / this.scaleX,
                        -this.translateY / this.scaleY,
                        SCALE | TRANSLATE);
                
                break;
            }
            case SHEAR: {
                if (this.shearX == 0.0 || this.shearY == 0.0) {
                    throw new SingularTransformException("Determinant is 0");
                }
                // A pure shear maps x' = shearX*y and y' = shearY*x, so x = y'/shearY and y =
                // x'/shearX; the inverse's shearX is therefore 1/shearY and its shearY 1/shearX.
                result = new Transform(0, 1.0 / this.shearX, 1.0 / this.shearY, 0,
                        0, 0, SHEAR);

                break;
            }
            case SHEAR | TRANSLATE: {
                if (this.shearX == 0.0 || this.shearY == 0.0) {
                    throw new SingularTransformException("Determinant is 0");
                }
                // Solving x = (y' - translateY)/shearY and y = (x' - translateX)/shearX moves each
                // translation term to the other axis.
                result = new Transform(0, 1.0 / this.shearX, 1.0 / this.shearY, 0,
                        -this.translateY / this.shearY,
                        -this.translateX / this.shearX,
                        SHEAR | TRANSLATE);
                        
                break;
            }
            case SCALE | SHEAR: {
                double d = this.scaleX * this.scaleY - this.shearX * this.shearY;
                // Only a determinant of exactly zero or of the smallest positive double magnitude
                // is rejected; near-singular matrices still invert.
                if (Math.abs(d) <= Double.MIN_VALUE) {
                    throw new SingularTransformException("Determinant is " + d);
                }
                // The 2x2 inverse swaps the scales and negates the shears, all over d; scales 2, 2
                // with shears 1, 1 give d = 3, scales 2/3 and shears -1/3.
                result = new Transform(this.scaleY / d, -this.shearY / d,
                        -this.shearX / d, this.scaleX / d,
                        0, 0, SCALE | SHEAR);
                break;
            }
            default: {
                // throwMissingCase always throws, but the compiler cannot tell; placing default
                // just before the full case lets it fall through syntactically, so result is
                // definitely assigned on every path.
                throwMissingCase();
            }
            case SCALE | SHEAR | TRANSLATE: {
                double d = this.scaleX * this.scaleY - this.shearX * this.shearY;
                if (Math.abs(d) <= Double.MIN_VALUE) {
                    throw new SingularTransformException("Determinant is " + d);
                }
                result = new Transform(this.scaleY / d, 
                        -this.shearY / d,
                        -this.shearX / d, this.scaleX / d,
                        (this.shearX * this.translateY - this.scaleY * this.translateX) / d,
                        (this.shearY * this.translateX - this.scaleX * this.translateY) / d,
                        SCALE | SHEAR | TRANSLATE);
                break;
            } 
        }
        return result;
    }

    /**
     * Translates by the given offset, measured in the transformed space.
     */
    private void translate(double mTX, double mTY) {
        // Adds the offset mapped through the 2x2 part to the translation, then sets or clears the
        // TRANSLATE bit by whether the translation is now zero.
        switch (this.state) {
            case IDENTITY: {
                this.translateX = mTX;
                this.translateY = mTY;
                // A zero offset leaves the transform at IDENTITY.
                if (mTX != 0.0 || mTY != 0.0) {
                    this.state = TRANSLATE;
                    this.depth = 1;
                }
                break;
            }
            case TRANSLATE: {
                this.translateX += mTX;
                this.translateY += mTY;
                // Offsets that cancel, such as (5, 0) then (-5, 0), return the transform to
                // IDENTITY.
                if (this.translateX == 0.0 && this.translateY == 0.0) {
                    this.state = IDENTITY;
                    this.depth = 0;
                }
                break;
            }
            case SCALE: {
                // Without the TRANSLATE bit the translation is 0, so it is assigned rather than
                // accumulated.
                this.translateX = this.scaleX * mTX;
                if ((this.translateY = this.scaleY * mTY) != 0.0 || this.translateX != 0.0) {
                    this.state = SCALE | TRANSLATE;
                    // An even depth is made odd to record the added translation; -1 is already odd
                    // and stays unchanged.
                    if ((this.depth & 1) == 0) {
                        this.depth += 1;
                    }
                }
                break;
            } 
            case SCALE | TRANSLATE: {
                this.translateX += this.scaleX * mTX;
                this.translateY += this.scaleY * mTY;
                if (this.translateX == 0.0 && this.translateY == 0.0) {
                    this.state = SCALE;
                    // Removing the translation undoes that increment, except on -1.
                    if (this.depth != -1) {
                        this.depth -= 1;
                    }
                }
                break;
            }
            case SHEAR: {
                // A pure shear takes its x offset from the y input and its y offset from the x
                // input.
                this.translateX = this.shearX * mTY;
                if ((this.translateY = this.shearY * mTX) != 0.0 || this.translateX != 0.0) {
                    this.state = SHEAR | TRANSLATE;
                    if ((this.depth & 1) == 0) {
                        this.depth += 1;
                    }
                }
                break;
            }
            case SHEAR | TRANSLATE: {
                this.translateX += this.shearX * mTY;
                this.translateY += this.shearY * mTX;
                if (this.translateX == 0.0 && this.translateY == 0.0) {
                    this.state = SHEAR;
                    if (this.depth != -1) {
                        this.depth -= 1;
                    }
                } 
                break;
            }
            case SCALE | SHEAR: {
                this.translateX = this.scaleX * mTX + this.shearX * mTY;
                if ((this.translateY = this.shearY * mTX + this.scaleY * mTY) != 0.0 || this.translateX != 0.0) {
                    this.state = SCALE | SHEAR | TRANSLATE;
                    if ((this.depth & 1) == 0) {
                        this.depth += 1;
                    }
                }
                break;
            }
            default: {
                // throwMissingCase always throws, so control never reaches the full case below
                // from here.
                throwMissingCase();
            }
            case SCALE | SHEAR | TRANSLATE: {
                // Full case: the offset is mapped through all four 2x2 terms and added to the
                // existing translation.
                this.translateX += this.scaleX * mTX + this.shearX * mTY;
                this.translateY += this.shearY * mTX + this.scaleY * mTY;
                if (this.translateX == 0.0 && this.translateY == 0.0) {
                    this.state = SCALE | SHEAR;
                    if (this.depth != -1) {
                        this.depth -= 1;
                    }
                }
                break;
            }
        }
    }

    /**
     * Throws an InternalError indicating missing case in state switch.
     */
    private static void throwMissingCase() {
        // Thrown only when state holds a value no switch case covers.
        throw new InternalError("missing case in transform state switch");
    }
    
    /**
     * Sets the current state of the transform.
     */
    private void updateState() {
        // With any non-zero shear, a scale term counts when either is non-zero; without shear,
        // scale counts only when either differs from 1, so identity scales give no SCALE bit.
        if (this.shearX != 0.0 || this.shearY != 0.0) {
            if (this.scaleX != 0.0 || this.scaleY != 0.0) {
                if (this.translateX != 0.0 || this.translateY != 0.0) {
                	this.state = SCALE | SHEAR | TRANSLATE;
                    // Any state with scale or shear gets depth -1; pure translation gets 1 and
                    // identity 0.
                    this.depth = -1;
                } else {
                	this.state = SCALE | SHEAR;
                    this.depth = -1;
                }
            } else if (this.translateX != 0.0 || this.translateY != 0.0) {
            	this.state = SHEAR | TRANSLATE;
                this.depth = -1;
            } else {
            	this.state = SHEAR;
                this.depth = -1;
            }
        } else if (this.scaleX != 1.0 || this.scaleY != 1.0) {
            if (this.translateX != 0.0 || this.translateY != 0.0) {
            	this.state = SCALE | TRANSLATE;
                this.depth = -1;
            } else {
            	this.state = SCALE;
                this.depth = -1;
            }
        } else if (this.translateX != 0.0 || this.translateY != 0.0) {
        	this.state = TRANSLATE;
            this.depth = 1;
        } else {
        	this.state = IDENTITY;
            this.depth = 0;
        }
    }

    /**
     * State bits; a state is the OR of those set, so values run 0 to 7 and index stateTransitions
     * directly.
     */
    static final int IDENTITY = 0;

    static final int TRANSLATE = 1;

    static final int SCALE = 2;

    static final int SHEAR = 4;

    // State after a quarter turn, indexed by the current state.
    private static final int[] stateTransitions = {
        /* IDENTITY                         => SHEAR                         */  SHEAR,
        /* TRANSLATE                        => SHEAR | TRANSLATE             */  SHEAR | TRANSLATE,
        /* SCALE                            => SHEAR                         */  SHEAR, 
        /* SCALE | TRANSLATE                => SHEAR | TRANSLATE             */  SHEAR | TRANSLATE,
        /* SHEAR                            => SCALE                         */  SCALE,
        /* SHEAR | TRANSLATE                => SCALE | TRANSLATE             */  SCALE | TRANSLATE,
        /* SCALE | SHEAR                    => SCALE | SHEAR                 */  SCALE | SHEAR,
        /* SCALE | SHEAR | TRANSLATE        => SCALE | SHEAR | TRANSLATE     */  SCALE | SHEAR | TRANSLATE
    };

    /**
     * Companion to state: 0 for identity, 1 for pure translation, -1 whenever the state is
     * recomputed with scale or shear; translate only makes it odd when adding translation and
     * decrements it on removal unless it is -1.
     */
    private transient int depth;

    /**
     * Rotate by an angle defined by sin (angle) and cos (angle)
     * @param angle rotation angle in radians
     * @param anchorX x coordinate of the rotation center
     * @param anchorY y coordinate of the rotation center
     */
    public final void rotate(double angle, double anchorX, double anchorY) {
        double cos;
        // The transform becomes T(anchor) * R * T(-anchor) through this and the closing translate,
        // so the anchor point maps to itself.
        translate(anchorX, anchorY);
        double sin = Math.sin(angle);
        // Exact quarter turns are found from sin, since Math.sin(Math.PI/2) returns exactly 1.0
        // while the cosine of that angle is a tiny non-zero value, so the terms are swapped
        // exactly instead of multiplied.
        if (sin == 1.0) {
            // Multiplying by the rotation [0 -1; 1 0] moves shearX into scaleX and -scaleX into
            // shearX, and likewise for the second row; identity becomes shearX = -1, shearY = 1, a
            // SHEAR state.
            cos = this.scaleX;
            this.scaleX = this.shearX;
            this.shearX = -cos;
            cos = this.shearY;
            this.shearY = this.scaleY;
            this.scaleY = -cos;
            // A quarter turn swaps which terms are in use, so the new state is looked up rather
            // than recomputed.
            this.state = stateTransitions[this.state];
            // a unit scale needs no scale bit
            if ((this.state & (SCALE | SHEAR)) == SCALE && this.scaleX == 1.0 && this.scaleY == 1.0) {
                this.state -= SCALE;  
            }
            // Set to -1 like every state with scale or shear.
            this.depth = -1;
        } else if (sin == -1.0) {
            // The rotation [0 1; -1 0] gives the mirror swap: scaleX takes -shearX and shearX
            // takes the old scaleX.
            double d = this.scaleX;
            this.scaleX = -this.shearX;
            this.shearX = d;
            d = this.shearY;
            this.shearY = -this.scaleY;
            this.scaleY = d;
            this.state = stateTransitions[this.state];
            // a unit scale needs no scale bit
            if ((this.state & (SCALE | SHEAR)) == SCALE && this.scaleX == 1.0 && this.scaleY == 1.0) {
                this.state -= SCALE;  
            }
            this.depth = -1;
        } else {
            double cosX;
            cos = Math.cos(angle);
            
            // Half turn: negate the matrix terms.
            if (cos == -1.0) {
                // Identity, for example, becomes scaleX = scaleY = -1, so the branch below sets
                // the SCALE bit.
                this.scaleX = -this.scaleX;
                this.scaleY = -this.scaleY;
                
                // Negate the shear terms if present, otherwise update the scale bit.
                if ((this.state & SHEAR) != 0) {
                    this.shearX = -this.shearX;
                    this.shearY = -this.shearY;
                } else {
                    // clear the scale bit for a unit scale, set it otherwise
                    if (this.scaleX == 1.0 && this.scaleY == 1.0) {
                        this.state &= (SHEAR | TRANSLATE);
                    } else {
                        this.state |= SCALE;
                    }
                }
                // Set to -1 like every state with scale or shear.
                this.depth = -1;
            } else if (cos != 1.0){
                // cx and cosX hold the old values so the second assignment in each row still sees
                // the original term; each row is multiplied by [cos -sin; sin cos].
                double cx = this.scaleX;
                cosX = this.shearX;
                this.scaleX = cos * cx + sin * cosX;
                this.shearX = -sin * cx + cos * cosX;
                cx = this.shearY;
                cosX = this.scaleY;
                this.shearY = cos * cx + sin * cosX;
                this.scaleY = -sin * cx + cos * cosX;
                // Terms may now take any values, so the state is recomputed from them.
                updateState();
            }
        }
        // Translating back uses the rotated matrix, which completes the turn about the anchor.
        translate(-anchorX, -anchorY);
    }

}
