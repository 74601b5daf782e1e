package app.resources2;

/**
 * Holds view ids as mutable static ints. These are not constants, so code that switches on a view
 * id has to compare with if/else instead of case labels.
 */
public abstract class ViewIdIds
{
	/*View id a.*/
    public static int footer = 2131366019;
	public static int VIEW_ID_A = 2131362006;

	/*View id b.*/
	public static int VIEW_ID_B = 2131362027;

	/*View id c.*/
	public static int VIEW_ID_C = 2131362029;

	/*View id d.*/
	public static int VIEW_ID_D = 2131362046;

	/*View id e.*/
	public static int VIEW_ID_E = 2131362058;

	/*View id f.*/
	public static int VIEW_ID_F = 2131362086;

	/*View id g.*/
	public static int VIEW_ID_G = 2131362088;

	/*View id h.*/
	public static int VIEW_ID_H = 2131362089;

	/*View id i.*/
	public static int VIEW_ID_I = 2131362215;

	/*View id j.*/
	public static int VIEW_ID_J = 2131362230;

	/*View id k.*/
	public static int VIEW_ID_K = 2131362257;

	/*View id l.*/
	public static int VIEW_ID_L = 2131362362;

	/*View id m.*/
	public static int VIEW_ID_M = 2131362363;

	/*View id n.*/
	public static int VIEW_ID_N = 2131362364;

	/*View id o.*/
	public static int VIEW_ID_O = 2131362365;

	/*View id p.*/
	public static int VIEW_ID_P = 2131362366;

	/*View id q.*/
	public static int VIEW_ID_Q = 2131362367;

	/*View id r.*/
	public static int VIEW_ID_R = 2131362368;

	/*View id s.*/
	public static int VIEW_ID_S = 2131362369;

	/*View id t.*/
	public static int VIEW_ID_T = 2131362370;

	/*View id u.*/
	public static int VIEW_ID_U = 2131362371;

	/*View id v.*/
	public static int VIEW_ID_V = 2131362372;

	/*View id w.*/
	public static int VIEW_ID_W = 2131362373;

	/*View id x.*/
	public static int VIEW_ID_X = 2131362374;

	/*View id y.*/
	public static int VIEW_ID_Y = 2131362376;

	/*View id z.*/
	public static int VIEW_ID_Z = 2131362377;

	/*View id A.*/
	public static int VIEW_ID_CAP_A = 2131362378;

	/*View id B.*/
	public static int VIEW_ID_CAP_B = 2131362379;

	/*View id C.*/
	public static int VIEW_ID_CAP_C = 2131362401;

	/*View id D.*/
	public static int VIEW_ID_CAP_D = 2131362403;

	/*View id E.*/
	public static int VIEW_ID_CAP_E = 2131362404;

	/*View id F.*/
	public static int VIEW_ID_CAP_F = 2131362405;

	/*View id G.*/
	public static int VIEW_ID_CAP_G = 2131362406;

	/*View id H.*/
	public static int VIEW_ID_CAP_H = 2131362409;

	/*View id I.*/
	public static int VIEW_ID_CAP_I = 2131362410;

	/*View id J.*/
	public static int VIEW_ID_CAP_J = 2131362411;

	/*View id K.*/
	public static int VIEW_ID_CAP_K = 2131362412;

	/*View id L.*/
	public static int VIEW_ID_CAP_L = 2131362413;

	/*View id M.*/
	public static int VIEW_ID_CAP_M = 2131362414;

	/*View id N.*/
	public static int VIEW_ID_CAP_N = 2131362417;

	/*View id O.*/
	public static int VIEW_ID_CAP_O = 2131362418;

	/*View id P.*/
	public static int VIEW_ID_CAP_P = 2131362419;

	/*View id Q.*/
	public static int VIEW_ID_CAP_Q = 2131362420;

	/*View id R.*/
	public static int VIEW_ID_CAP_R = 2131362424;

	/*View id S.*/
	public static int VIEW_ID_CAP_S = 2131362426;

	/*View id T.*/
	public static int VIEW_ID_CAP_T = 2131362427;

	/*View id U.*/
	public static int VIEW_ID_CAP_U = 2131362430;

	/*View id V.*/
	public static int VIEW_ID_CAP_V = 2131362437;

	/*View id W.*/
	public static int VIEW_ID_CAP_W = 2131362438;

	/*View id X.*/
	public static int VIEW_ID_CAP_X = 2131362439;

	/*View id Y.*/
	public static int VIEW_ID_CAP_Y = 2131362440;

	/*View id Z.*/
	public static int VIEW_ID_CAP_Z = 2131362441;

	/*View id a0.*/
	public static int VIEW_ID_A0 = 2131362442;

	/*View id b0.*/
	public static int VIEW_ID_B0 = 2131362616;

	/*View id c0.*/
	public static int VIEW_ID_C0 = 2131362634;

	/*View id d0.*/
	public static int VIEW_ID_D0 = 2131362635;

	/*View id e0.*/
	public static int VIEW_ID_E0 = 2131362701;

	/*View id f0.*/
	public static int VIEW_ID_F0 = 2131362702;

	/*View id g0.*/
	public static int VIEW_ID_G0 = 2131362704;

	/*View id h0.*/
	public static int VIEW_ID_H0 = 2131362705;

	/*View id i0.*/
	public static int VIEW_ID_I0 = 2131362706;

	/*View id j0.*/
	public static int VIEW_ID_J0 = 2131362707;

	/*View id k0.*/
	public static int VIEW_ID_K0 = 2131362708;

	/*View id l0.*/
	public static int VIEW_ID_L0 = 2131362709;

	/*View id m0.*/
	public static int VIEW_ID_M0 = 2131362732;

	/*View id n0.*/
	public static int VIEW_ID_N0 = 2131362746;

    public static int secondary_view = 2131366439;
}
