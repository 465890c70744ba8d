/*
 * Supplies the fixed table that gives each Country its olympicCode and that IocReverseTable
 * inverts for fromIoc. Country holds INSTANCE in a lazy delegate, so the map is built once, on
 * first use by CountryLoader or IocReverseTable, and later reads share that one map. Every key and
 * value is three lowercase letters, matching the Locale.ROOT lowercasing that each Lookup method
 * applies to its input.
 */
package com.pelnoria.apeapp.core;

import java.util.Map;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Maps ISO alpha-3 codes to IOC country codes.
final class IocCodeTable extends Lambda<Map<String, ? extends String>> implements Function0<Map<String, ? extends String>> {
   /**
    * Single shared instance handed to LazyKt.lazy in Country. invoke builds a new map on every
    * call, so reading the table only through that lazy delegate is what keeps one copy.
    */
   public static final IocCodeTable INSTANCE = new IocCodeTable();

   /**
    * Arity 0, matching Function0: the table takes no input.
    */
   IocCodeTable() {
      super(0);
   }

   /**
    * Callers reach the result through Country's lazy delegate and through
    * Country.Lookup.alpha3ToIocOf.
    */
   @Override
   public final Map<String, String> invoke() {
      // Many keys map to themselves, such as "fra" to "fra", while others differ, such as "deu" to
      // "ger" and "che" to "sui". A country whose alpha-3 code is absent here gets a null
      // olympicCode and cannot be found through fromIoc. A key that the JDK's country list does
      // not produce still enters the reverse table, but fromIoc then returns null because
      // fromAlpha3 finds no country. Each value must stay unique, because the reverse table keeps
      // one key per value. mapOf keeps insertion order, and with a repeated key the later pair
      // wins.
      return MapsKt.mapOf(new Pair[]{TuplesKt.to("afg", "afg"), TuplesKt.to("alb", "alb"), TuplesKt.to("dza", "alg"), TuplesKt.to("and", "and"), TuplesKt.to("ago", "ang"), TuplesKt.to("atg", "ant"), TuplesKt.to("arg", "arg"), TuplesKt.to("arm", "arm"), TuplesKt.to("abw", "aru"), TuplesKt.to("asm", "asa"), TuplesKt.to("aus", "aus"), TuplesKt.to("aut", "aut"), TuplesKt.to("aze", "aze"), TuplesKt.to("bhs", "bah"), TuplesKt.to("bgd", "ban"), TuplesKt.to("brb", "bar"), TuplesKt.to("bdi", "bdi"), TuplesKt.to("bel", "bel"), TuplesKt.to("ben", "ben"), TuplesKt.to("bmu", "ber"), TuplesKt.to("btn", "bhu"), TuplesKt.to("bih", "bih"), TuplesKt.to("blz", "biz"), TuplesKt.to("blr", "blr"), TuplesKt.to("bol", "bol"), TuplesKt.to("bwa", "bot"), TuplesKt.to("bra", "bra"), TuplesKt.to("bhr", "brn"), TuplesKt.to("brn", "bru"), TuplesKt.to("bgr", "bul"), TuplesKt.to("bfa", "bur"), TuplesKt.to("caf", "caf"), TuplesKt.to("khm", "cam"), TuplesKt.to("can", "can"), TuplesKt.to("cym", "cay"), TuplesKt.to("cog", "cgo"), TuplesKt.to("tcd", "cha"), TuplesKt.to("chl", "chi"), TuplesKt.to("chn", "chn"), TuplesKt.to("civ", "civ"), TuplesKt.to("cmr", "cmr"), TuplesKt.to("cod", "cod"), TuplesKt.to("cok", "cok"), TuplesKt.to("col", "col"), TuplesKt.to("com", "com"), TuplesKt.to("cpv", "cpv"), TuplesKt.to("cri", "crc"), TuplesKt.to("hrv", "cro"), TuplesKt.to("cub", "cub"), TuplesKt.to("cyp", "cyp"), TuplesKt.to("cze", "cze"), TuplesKt.to("dnk", "den"), TuplesKt.to("dji", "dji"), TuplesKt.to("dma", "dma"), TuplesKt.to("dom", "dom"), TuplesKt.to("ecu", "ecu"), TuplesKt.to("egy", "egy"), TuplesKt.to("eri", "eri"), TuplesKt.to("slv", "esa"), TuplesKt.to("esp", "esp"), TuplesKt.to("est", "est"), TuplesKt.to("eth", "eth"), TuplesKt.to("fji", "fij"), TuplesKt.to("fin", "fin"), TuplesKt.to("fra", "fra"), TuplesKt.to("fsm", "fsm"), TuplesKt.to("gab", "gab"), TuplesKt.to("gmb", "gam"), TuplesKt.to("gbr", "gbr"), TuplesKt.to("gnb", "gbs"), TuplesKt.to("geo", "geo"), TuplesKt.to("gnq", "geq"), TuplesKt.to("deu", "ger"), TuplesKt.to("gha", "gha"), TuplesKt.to("grc", "gre"), TuplesKt.to("grd", "grn"), TuplesKt.to("gtm", "gua"), TuplesKt.to("gin", "gui"), TuplesKt.to("gum", "gum"), TuplesKt.to("guy", "guy"), TuplesKt.to("hti", "hai"), TuplesKt.to("hkg", "hkg"), TuplesKt.to("hnd", "hon"), TuplesKt.to("hun", "hun"), TuplesKt.to("idn", "ina"), TuplesKt.to("ind", "ind"), TuplesKt.to("irn", "iri"), TuplesKt.to("irl", "irl"), TuplesKt.to("irq", "irq"), TuplesKt.to("isl", "isl"), TuplesKt.to("isr", "isr"), TuplesKt.to("vir", "isv"), TuplesKt.to("ita", "ita"), TuplesKt.to("vgb", "ivb"), TuplesKt.to("jam", "jam"), TuplesKt.to("jor", "jor"), TuplesKt.to("jpn", "jpn"), TuplesKt.to("kaz", "kaz"), TuplesKt.to("ken", "ken"), TuplesKt.to("kgz", "kgz"), TuplesKt.to("kir", "kir"), TuplesKt.to("kor", "kor"), TuplesKt.to("sau", "ksa"), TuplesKt.to("kwt", "kuw"), TuplesKt.to("lao", "lao"), TuplesKt.to("lva", "lat"), TuplesKt.to("lby", "lba"), TuplesKt.to("lbn", "lbn"), TuplesKt.to("lbr", "lbr"), TuplesKt.to("lca", "lca"), TuplesKt.to("lso", "les"), TuplesKt.to("lie", "lie"), TuplesKt.to("ltu", "ltu"), TuplesKt.to("lux", "lux"), TuplesKt.to("mdg", "mad"), TuplesKt.to("mar", "mar"), TuplesKt.to("mys", "mas"), TuplesKt.to("mwi", "maw"), TuplesKt.to("mda", "mda"), TuplesKt.to("mdv", "mdv"), TuplesKt.to("mex", "mex"), TuplesKt.to("mng", "mgl"), TuplesKt.to("mhl", "mhl"), TuplesKt.to("mkd", "mkd"), TuplesKt.to("mli", "mli"), TuplesKt.to("mlt", "mlt"), TuplesKt.to("mne", "mne"), TuplesKt.to("mco", "mon"), TuplesKt.to("moz", "moz"), TuplesKt.to("mus", "mri"), TuplesKt.to("mrt", "mtn"), TuplesKt.to("mmr", "mya"), TuplesKt.to("nam", "nam"), TuplesKt.to("nga", "ngr"), TuplesKt.to("ner", "nig"), TuplesKt.to("nor", "nor"), TuplesKt.to("nic", "nca"), TuplesKt.to("nld", "ned"), TuplesKt.to("npl", "nep"), TuplesKt.to("nru", "nru"), TuplesKt.to("nzl", "nzl"), TuplesKt.to("omn", "oma"), TuplesKt.to("pak", "pak"), TuplesKt.to("pan", "pan"), TuplesKt.to("pry", "par"), TuplesKt.to("per", "per"), TuplesKt.to("phl", "phi"), TuplesKt.to("pse", "ple"), TuplesKt.to("plw", "plw"), TuplesKt.to("png", "png"), TuplesKt.to("pol", "pol"), TuplesKt.to("prt", "por"), TuplesKt.to("prk", "prk"), TuplesKt.to("pri", "pur"), TuplesKt.to("qat", "qat"), TuplesKt.to("rou", "rou"), TuplesKt.to("zaf", "rsa"), TuplesKt.to("rus", "rus"), TuplesKt.to("rwa", "rwa"), TuplesKt.to("wsm", "sam"), TuplesKt.to("sen", "sen"), TuplesKt.to("syc", "sey"), TuplesKt.to("sgp", "sgp"), TuplesKt.to("kna", "skn"), TuplesKt.to("sle", "sle"), TuplesKt.to("svn", "slo"), TuplesKt.to("smr", "smr"), TuplesKt.to("slb", "sol"), TuplesKt.to("som", "som"), TuplesKt.to("srb", "srb"), TuplesKt.to("lka", "sri"), TuplesKt.to("ssd", "ssd"), TuplesKt.to("stp", "stp"), TuplesKt.to("sdn", "sud"), TuplesKt.to("che", "sui"), TuplesKt.to("sur", "sur"), TuplesKt.to("svk", "svk"), TuplesKt.to("swe", "swe"), TuplesKt.to("swz", "swz"), TuplesKt.to("syr", "syr"), TuplesKt.to("tza", "tan"), TuplesKt.to("ton", "tga"), TuplesKt.to("tha", "tha"), TuplesKt.to("tjk", "tjk"), TuplesKt.to("tkm", "tkm"), TuplesKt.to("tls", "tls"), TuplesKt.to("tgo", "tog"), TuplesKt.to("twn", "tpe"), TuplesKt.to("tto", "tto"), TuplesKt.to("tun", "tun"), TuplesKt.to("tur", "tur"), TuplesKt.to("tuv", "tuv"), TuplesKt.to("are", "uae"), TuplesKt.to("uga", "uga"), TuplesKt.to("ukr", "ukr"), TuplesKt.to("ury", "uru"), TuplesKt.to("usa", "usa"), TuplesKt.to("uzb", "uzb"), TuplesKt.to("vut", "van"), TuplesKt.to("ven", "ven"), TuplesKt.to("vnm", "vie"), TuplesKt.to("vct", "vin"), TuplesKt.to("yem", "yem"), TuplesKt.to("zmb", "zam"), TuplesKt.to("zwe", "zim"), TuplesKt.to("ant", "aho"), TuplesKt.to("sun", "urs")});
   }
}
