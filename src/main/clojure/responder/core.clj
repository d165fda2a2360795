(ns responder.core
  (:gen-class
   :methods [^:static [wow [String] void]
             ^:static [foo [String] void]]))

(defn -wow [text] (println "wow" text))

(defn -foo [text] (println "foo" text))

(defn -main
  "The first argument names the response; each further argument gets it."
  [& [response & texts]]
  (if-let [respond ({"wow" -wow "foo" -foo} response)]
    (run! respond texts)
    (println "usage: responder.core wow|foo text...")))
