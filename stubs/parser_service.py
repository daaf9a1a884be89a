# Stand-in for the remote DSL parser service, which cannot be reached from here: it turns a query's
# "select" list into SELECT <columns> FROM <table>, checking each key against the dataset's meta.
# Usage: python3 stubs/parser_service.py PORT API_KEY   (listens on 127.0.0.1)
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer

PORT, API_KEY = int(sys.argv[1]), sys.argv[2]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        if self.headers.get("dralatec-api-key") != API_KEY:
            return self.reply(401, {"code": 401, "success": False, "msg": "bad api key"})
        body = json.loads(self.rfile.read(int(self.headers.get("Content-Length", 0))))
        table, select = body["table"], body["query"].get("select", [])
        known = {field["key"] for field in json.loads(body["meta"]).get(table, [])}
        unknown = [key for key in select if key not in known]
        if not select or unknown:
            msg = "unknown fields: " + ", ".join(unknown) if unknown else "empty select"
            return self.reply(200, {"code": 400, "success": False, "msg": msg})
        q = "`" if body["dialect"] == "mysql" else '"'
        columns = ", ".join(q + key + q for key in select)
        self.reply(200, {"code": 200, "success": True, "data": f"SELECT {columns} FROM {q}{table}{q}"})

    def reply(self, status, payload):
        data = json.dumps(payload).encode()
        self.send_response(status)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


HTTPServer(("127.0.0.1", PORT), Handler).serve_forever()
